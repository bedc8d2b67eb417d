package app.filemanager;

import java.util.Comparator;

/**
 * Orders items by lastModified, which holds the size in bytes, smallest first; equal sizes compare as 0.
 */
public final class FileDateComparator implements Comparator<FileItem> {
	@Override
	public final int compare(FileItem fileItem1, FileItem fileItem2) {
		return Long.compare(fileItem1.lastModified, fileItem2.lastModified);
	}
}
