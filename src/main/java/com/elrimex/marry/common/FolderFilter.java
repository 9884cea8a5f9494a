/*
 * Accepts only directories that are not hidden, for use with listFiles.
 */
package com.elrimex.marry.common;

import java.io.File;
import java.io.FileFilter;

public class FolderFilter implements FileFilter {

	@Override
	public boolean accept(File file) {
		return (!file.isHidden() && file.isDirectory());
	}
}
