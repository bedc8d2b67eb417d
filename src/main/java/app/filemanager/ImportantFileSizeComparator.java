package app.filemanager;

import java.util.Comparator;

/**
 * Orders items by size in bytes, smallest first; equal sizes compare as 0.
 */
public final class ImportantFileSizeComparator implements Comparator<FileItem> {
	@Override
	public final int compare(FileItem fileItem1, FileItem fileItem2) {
		return Long.compare(fileItem1.size, fileItem2.size);
	}
}
