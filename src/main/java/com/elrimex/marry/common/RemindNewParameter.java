/*
 * Carries two counters, new notices and new messages, and makes them Parcelable so they can pass
 * between Android components. writeToParcel writes the notice count and then the message count,
 * and CREATOR reads them back in that same order into a fresh instance.
 */
package com.elrimex.marry.common;

import android.os.Parcel;
import android.os.Parcelable;

public class RemindNewParameter implements Parcelable {

	private int 	newNotice;
	private int 	newMessage;
	
	public int getNewMessage() {
		return newMessage;
	}

	public void setNewMessage(int newMessage) {
		this.newMessage = newMessage;
	}
	public int getNewNotice() {
		return newNotice;
	}

	public void setNewNotice(int newNotice) {
		this.newNotice = newNotice;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The order must match createFromParcel; swapping either side would exchange the two
		// counts.
		dest.writeInt(newNotice);
		dest.writeInt(newMessage);
	}
	
public static final Parcelable.Creator<RemindNewParameter> CREATOR = 
		new Parcelable.Creator<RemindNewParameter>() {
    
		@Override
		public RemindNewParameter[] newArray(int size) {
			return new RemindNewParameter[size];   
		}
    
		@Override
		public RemindNewParameter createFromParcel(Parcel source) {
			RemindNewParameter data = new RemindNewParameter();
			data.setNewNotice(source.readInt());
			data.setNewMessage(source.readInt());
			
			return data;
		}
	};

}
