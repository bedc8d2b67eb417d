package app.filemanager;

/**
 * data model for file browser item information
 */
public final class FileItem {
	/**
	 * size is held as text; date ordering uses lastModified.
	 */
	public String path;
	public String size;
	public String title;
	public long lastModified;
	public boolean selected;
	public boolean starred;
}
