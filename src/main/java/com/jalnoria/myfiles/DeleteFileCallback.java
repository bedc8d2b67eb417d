/*
 * Handles the confirm press of a delete dialog for one listed file. It asks the activity to delete
 * the file. On success it removes the row from the adapter and deletes the file's path from the
 * category table and the important-files table chosen by the activity's fileType. It then reloads
 * the list with the current search query and turns the dialog into a completion message. Cleanup
 * errors show their message in a toast, while errors from the delete itself or the dialog update
 * show a generic toast.
 */
package com.jalnoria.myfiles;

import android.widget.Toast;

import java.io.File;

import database.DatabaseHelper;
import cn.pedant.SweetAlert.SweetAlertDialog;

public final class DeleteFileCallback implements SweetAlertDialog.OnSweetClickListener {
    /**
     * The wrapper's handler supplies the activity, the adapter, the item and the row position for
     * the file being deleted.
     */
    public final FileMenuClickListener.ItemActionWrapper request;
    public DeleteFileCallback( FileMenuClickListener.ItemActionWrapper request ) {
        this.request = request;
    }
    
    @Override
    public void onClick(final SweetAlertDialog dialog) {
        try {
            // When deleteFile returns false, nothing else happens: no toast, and the dialog
            // is left unchanged.
            if ( request.handler.holder.activity.deleteFile( request.handler.holder.activity.getBaseContext(), new File( request.handler.item.path ) ) ) {
                try {
                    
                    // The path is read before the row is removed, and the same string keys both
                    // table deletes below.
                    final String path = request.handler.item.path;
                    request.handler.holder.removeItem( request.handler.position, true );
                    final DatabaseHelper db = new DatabaseHelper( request.handler.holder.activity.getBaseContext() );
                    // Each fileType picks one category table and one important table. Types 1 to
                    // 5, 7 and 8 are mapped, and any other value deletes no records while the file
                    // and row are still gone.
                    if ( request.handler.holder.activity.fileType == 1 ) {db.deleteRecord( "WORDTable",path );}
                    if ( request.handler.holder.activity.fileType == 2 ) {db.deleteRecord( "PDFTable",path );}
                    if ( request.handler.holder.activity.fileType == 3 ) {db.deleteRecord( "PPTTable",path );}
                    if ( request.handler.holder.activity.fileType == 4 ) {db.deleteRecord( "EXCELTable",path );}
                    if ( request.handler.holder.activity.fileType == 5 ) {db.deleteRecord( "TXTTable",path );}
                    if ( request.handler.holder.activity.fileType == 7 ) {db.deleteRecord( "ZIPTable",path );}
                    if ( request.handler.holder.activity.fileType == 8 ) {db.deleteRecord( "PICSTable",path );}
                    if ( request.handler.holder.activity.fileType == 1 ) { db.deleteRecord( "ImportantWORDFilesTable",path ); }
                    if ( request.handler.holder.activity.fileType == 2 ) { db.deleteRecord( "ImportantPDFFilesTable",path ); }
                    if ( request.handler.holder.activity.fileType == 3 ) { db.deleteRecord( "ImportantPPTFilesTable",path ); }
                    if ( request.handler.holder.activity.fileType == 4 ) { db.deleteRecord( "ImportantEXCELFilesTable",path ); }
                    if ( request.handler.holder.activity.fileType == 5 ) { db.deleteRecord( "ImportantTXTFilesTable",path ); }
                    if ( request.handler.holder.activity.fileType == 7 ) { db.deleteRecord( "ImportantZIPFilesTable",path ); }
                    if ( request.handler.holder.activity.fileType == 8 ) { db.deleteRecord( "ImportantPICSFilesTable",path ); }
                    db.close();
                    // A new helper is opened for the reload because db was closed just above.
                    request.handler.holder.activity.loadFiles( new DatabaseHelper( request.handler.holder.activity ), request.handler.holder.activity.searchQuery, true );
                } catch ( final Exception e ) {
                    // A failure here is only reported, and the dialog below still switches to the
                    // deleted state because the file itself is already removed.
                    Toast.makeText( request.handler.holder.activity.getBaseContext(), e.getMessage(), Toast.LENGTH_SHORT ).show();
                }
                dialog.setTitleText( "Deleted!" );
                dialog.setContentText( "File has been deleted!" );
                dialog.setConfirmText( "OK" );
                // Clearing the listener stops a further OK press from running this callback again.
                dialog.setConfirmClickListener( null );
                dialog.changeAlertType( 2 );
            }
        } catch ( final Exception e ) {
            Toast.makeText( request.handler.holder.activity, "Error: can't delete file. Pl try again", Toast.LENGTH_SHORT ).show();
            e.printStackTrace();
        }
    }
    
}
