/*
 * Accepts visible regular files whose names end in one of four image extensions.
 */
package com.elrimex.marry.common;

import java.io.File;
import java.io.FileFilter;

public class ImageFilter  implements FileFilter {

	
	private static final String[] IMAGE = {
		".png",
		".jpg",
		".gif",
		".bmp"
	};
	
	@Override
	public boolean accept(File file) {
		if(!file.isHidden() && !file.isDirectory()){
			if(file.isFile()){
				for(String end : ImageFilter.IMAGE){
					// Matching is case-insensitive, so A.JPG passes, while .jpeg does not.
					if(file.getName().toLowerCase().endsWith(end)){
						return true;
					}
				}
			}
		}
		return false;
	}

}
