package app.filemanager;

/**
 * data model for file browser item information
 */
public final class FileItem {
	/**
	 * lastModified holds the size in bytes and size the date text (yyyy-MM-dd); selected marks a
	 * favorite and starred a row of the pictures table.
	 */
	public String path;
	public String size;
	public String title;
	public long lastModified;
	public boolean selected;
	public boolean starred;
}
