/*
 * Plain holder for an image's name, URL and path as public strings.
 */
package com.elrimex.marry.common;

public class ImageModel {
	public String image_name;
	public String out_image_url;
	public String out_image_path;
}
