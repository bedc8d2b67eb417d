package filemanager;

/**
 * Set to "FileListActivity_Refresh" to have the open file list reload on the next refresh
 * broadcast; the list clears it once it has reloaded.
 */
public final class RefreshFlag {
    public static String action = "";
}
