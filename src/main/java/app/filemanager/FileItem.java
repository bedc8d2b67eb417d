package app.filemanager;

/**
 * data model for file browser item information
 */
public final class FileItem {
	/**
	 * size is the size in bytes and date the date text (yyyy-MM-dd); important marks a favorite and
	 * isImage a row of the pictures table.
	 */
	public String path;
	public String date;
	public String title;
	public long size;
	public boolean important;
	public boolean isImage;
}
