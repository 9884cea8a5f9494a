/*
 * Turns a request object into an HTTP POST and the JSON answer back into a typed response object,
 * both by reflection over public getters and setters. execute calls post, which gathers the
 * parameters, writes the body and returns the answer text. execute then derives the response class
 * from the request's class name and hands it to fill, which calls convert for each property and
 * recurses into nested objects and lists. returnJson is the only state shared by execute and post,
 * so it reflects just the latest call and is read right after execute returns.
 */
package com.elrimex.marry.network;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import android.content.Context;
import android.util.Log;

import com.elrimex.marry.common.Setting;
import com.elrimex.marry.network.data.HttpRequestData;
import com.elrimex.marry.network.data.JSONResponseData;
import com.elrimex.marry.network.data.RequestData;

/**
 * Posts a request to Setting.REQUEST_URL + its request URL, its properties (every getter but the
 * URL and timeouts; null ones left out) as a form, or as multipart/form-data when one is a File.
 * The JSON answer fills the class that IRequestData's naming rule gives (XxxRequestData ->
 * XxxResponseData) through its setters, lists and inner item classes included. execute returns
 * null when the call fails or the code is not 1; the raw answer stays in returnJson.
 */
public class ApiAccessor {

	private static final String TAG = "ApiAccessor";

	/**
	 * Reset to null at the start of each execute. Afterwards it holds the answer text, also when
	 * the code is not 1 or the HTTP status is not 200; when post throws, the assignment in execute
	 * never runs, so it keeps what post stored.
	 */
	public String returnJson;

	public ApiAccessor(Context context) {
	}

	/** The flag changes nothing here: every failure reads as a null result, with the answer in returnJson. */
	public ApiAccessor(Context context, boolean flag) {
		this(context);
	}

	public Object execute(HttpRequestData requestData) {
		returnJson = null;
		JSONResponseData responseData = null;
		try {
			returnJson = post(requestData);
			JSONObject json = new JSONObject(returnJson);
			String name = requestData.getClass().getName();
			// Swaps the RequestData suffix for ResponseData, so
			// com.elrimex.marry.network.data.CreateWeddingRequestData becomes
			// ...CreateWeddingResponseData; a class that cannot be loaded or cast throws and ends
			// as null.
			name = name.substring(0, name.length() - "RequestData".length()) + "ResponseData";
			responseData = (JSONResponseData) fill(Class.forName(name), null, json);
			// A parsed answer whose code is not 1 is dropped, so callers see only successful
			// responses; its message stays readable in returnJson.
			if (responseData.getCode() != 1) {
				responseData = null;
			}
		} catch (Exception e) {
			Log.e(TAG, requestData.getRequestUrl() + ": " + e);
		}
		return responseData;
	}

	private String post(HttpRequestData requestData) throws Exception {
		Map<String, Object> params = new LinkedHashMap<String, Object>();
		boolean multipart = false;
		// getMethods lists public methods, inherited ones included, in no fixed order, so the
		// order of fields in the body is not fixed. Methods taking arguments, and those declared
		// by Object, RequestData or HttpRequestData, are skipped; this also drops getClass.
		for (Method method : requestData.getClass().getMethods()) {
			String name = method.getName();
			Class<?> declaring = method.getDeclaringClass();
			if (method.getParameterTypes().length > 0 || declaring == Object.class
					|| declaring == RequestData.class || declaring == HttpRequestData.class) {
				continue;
			}
			if (!name.startsWith("get") || name.length() == 3) {
				continue;
			}
			name = name.substring(3);
			Object value = method.invoke(requestData);
			if (value != null) {
				// getTrueName becomes the key trueName. Primitive getters box to non-null values,
				// so a long wid of 0 is still sent as 0; only object values that are null are left
				// out.
				params.put(Character.toLowerCase(name.charAt(0)) + name.substring(1), value);
				multipart |= value instanceof File;
			}
		}

		HttpURLConnection conn = (HttpURLConnection) new URL(Setting.REQUEST_URL + requestData.getRequestUrl()).openConnection();
		conn.setConnectTimeout(requestData.getConnectTimeout());
		conn.setReadTimeout(requestData.getReadTimeout());
		conn.setRequestMethod("POST");
		conn.setDoOutput(true);
		try {
			if (multipart) {
				String boundary = "----marry" + System.currentTimeMillis();
				conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
				OutputStream out = conn.getOutputStream();
				for (Map.Entry<String, Object> param : params.entrySet()) {
					// Each part is --boundary, a Content-Disposition header naming the key, a
					// blank line, the value, then CRLF. A file part also carries filename and an
					// octet-stream type, and its bytes are streamed from disk.
					out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + param.getKey() + "\"").getBytes("UTF-8"));
					if (param.getValue() instanceof File) {
						File file = (File) param.getValue();
						out.write(("; filename=\"" + file.getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
						InputStream in = new FileInputStream(file);
						try {
							copy(in, out);
						} finally {
							in.close();
						}
					} else {
						out.write(("\r\n\r\n" + param.getValue()).getBytes("UTF-8"));
					}
					out.write("\r\n".getBytes("UTF-8"));
				}
				out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
				out.close();
			} else {
				StringBuilder form = new StringBuilder();
				for (Map.Entry<String, Object> param : params.entrySet()) {
					if (form.length() > 0) {
						form.append('&');
					}
					// Keys are written as they are and only values are URL-encoded, so "A B" goes
					// as A+B; non-string values go through String.valueOf, so true becomes "true".
					form.append(param.getKey()).append('=').append(URLEncoder.encode(String.valueOf(param.getValue()), "UTF-8"));
				}
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
				conn.getOutputStream().write(form.toString().getBytes("UTF-8"));
				conn.getOutputStream().close();
			}
			int status = conn.getResponseCode();
			InputStream in = status < 400 ? conn.getInputStream() : conn.getErrorStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			if (in != null) {
				copy(in, body);
				in.close();
			}
			String text = body.toString("UTF-8");
			// Any status other than 200 stores the body in returnJson and throws, which execute
			// turns into a null result.
			if (status != HttpURLConnection.HTTP_OK) {
				returnJson = text;
				throw new IOException("HTTP " + status);
			}
			return text;
		} finally {
			conn.disconnect();
		}
	}

	/**
	 * Creates cls (an inner class with outer as its enclosing instance) and calls each setter whose
	 * property the JSON object holds.
	 */
	private Object fill(Class<?> cls, Object outer, JSONObject json) throws Exception {
		// A non-static inner class has a constructor taking its enclosing instance, so
		// WeddingMessageList items are built with the response object as outer.
		Object object = outer == null ? cls.newInstance()
				: cls.getConstructor(cls.getEnclosingClass()).newInstance(outer);
		for (Method method : cls.getMethods()) {
			String name = method.getName();
			if (!name.startsWith("set") || name.length() < 4 || method.getParameterTypes().length != 1) {
				continue;
			}
			// setIsMe reads the key isMe and setReturnList reads returnList; absent or JSON-null
			// keys leave the field's initial value, such as isSend 2.
			String key = Character.toLowerCase(name.charAt(3)) + name.substring(4);
			if (json.has(key) && !json.isNull(key)) {
				method.invoke(object, convert(method.getParameterTypes()[0], method.getGenericParameterTypes()[0], object, json.get(key)));
			}
		}
		return object;
	}

	private Object convert(Class<?> type, Type genericType, Object owner, Object value) throws Exception {
		if (List.class.isAssignableFrom(type)) {
			// The element type comes from the setter's generic parameter and is cast to Class.
			// Each item gets the same owner, so inner item classes are bound to the object being
			// filled.
			Type itemType = ((ParameterizedType) genericType).getActualTypeArguments()[0];
			JSONArray array = (JSONArray) value;
			List<Object> list = new ArrayList<Object>();
			for (int i = 0; i < array.length(); i++) {
				list.add(convert((Class<?>) itemType, itemType, owner, array.get(i)));
			}
			return list;
		} else if (value instanceof JSONObject) {
			boolean inner = type.getEnclosingClass() != null && !Modifier.isStatic(type.getModifiers());
			return fill(type, inner ? owner : null, (JSONObject) value);
		} else if (type == String.class) {
			return String.valueOf(value);
		}
		String text = String.valueOf(value);
		if (type == long.class || type == Long.class) {
			// Numbers are narrowed directly (3.7 becomes 3 for an int), and text such as "12" is
			// parsed; unparsable text throws, which fails the whole call.
			return value instanceof Number ? ((Number) value).longValue() : Long.parseLong(text);
		} else if (type == int.class || type == Integer.class) {
			return value instanceof Number ? ((Number) value).intValue() : Integer.parseInt(text);
		}
		return value;
	}

	private static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] buffer = new byte[8192];
		int count;
		while ((count = in.read(buffer)) != -1) {
			out.write(buffer, 0, count);
		}
	}

}
