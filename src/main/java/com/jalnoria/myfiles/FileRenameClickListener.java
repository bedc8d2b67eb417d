/*
 * Handles the confirm button of a rename dialog for one listed file. It builds the new path in the
 * same folder, adding the old extension when the typed name lacks it, and renames the file on
 * disk. It then updates the record in the category table and, if that succeeds, the record in the
 * matching important-files table, both found by the old path. Only when both updates succeed are
 * the adapter's item and the handler's item given the new path and title. After any successful
 * rename the row is refreshed and the list reloaded.
 */
package com.jalnoria.myfiles;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import java.io.File;
import java.text.Format;
import java.text.SimpleDateFormat;

import database.DatabaseHelper;

public final class FileRenameClickListener implements View.OnClickListener {
    public final Dialog dialog;
    public final EditText nameInput;
    public final FileMenuClickListener.ItemActionWrapper request;
    public final String originalName;
    
    public FileRenameClickListener( FileMenuClickListener.ItemActionWrapper request,EditText nameInput,String originalName,Dialog dialog ) {
        this.request = request;
        this.nameInput = nameInput;
        this.originalName = originalName;
        this.dialog = dialog;
    }
    
    @Override
    public void onClick(final View view) {
        try {
            // An empty name returns early without dismissing, so the user can type again.
            if ( nameInput.getText().length() <= 0 ) {
                Toast.makeText( request.handler.holder.activity, "Please enter valid file name", Toast.LENGTH_SHORT ).show();
                return;
            }
            try {
                final String filePath = request.handler.item.path;
                final File sourceFile = new File( filePath );
                final String filePath2 = request.handler.item.path;
                // Takes the folder up to the last slash. A path with no slash makes substring
                // throw, and the catch below turns that into the failure toast.
                final String folderPath = filePath2.substring( 0,filePath2.lastIndexOf( "/" ) );
                String outputFile = nameInput.getText().toString();
                // keep the original extension when the new name lacks it
                final String fileExt = originalName.substring( originalName.lastIndexOf( "." ) );
                if ( !outputFile.contains( fileExt ) ) { outputFile += fileExt; }
                String filePathNext = folderPath + "/" + outputFile;
                final File destFile = new File( filePathNext );
                if (sourceFile.renameTo( destFile ) ) {
                    Toast.makeText( request.handler.holder.activity, "file renamed successfully", Toast.LENGTH_SHORT ).show();
    
    
                    final Context appcontext = request.handler.holder.activity.getBaseContext();
                    final DatabaseHelper db = new DatabaseHelper( appcontext );
                    // Defaults to the PDF table, which covers fileType 2 and any value not listed
                    // below.
                    String DB_TABLE_NAME = "PDFTable";
                    final int holderCase = request.handler.holder.activity.fileType;
                    if ( holderCase == 1 ) {
                        DB_TABLE_NAME = "WORDTable";
                    }
                    else if ( holderCase != 2 ) {
                        if ( holderCase == 3 ) {
                            DB_TABLE_NAME = "PPTTable";
                        }
                        else if ( holderCase == 4 ) {
                            DB_TABLE_NAME = "EXCELTable";
                        }
                        else if ( holderCase == 5 ) {
                            DB_TABLE_NAME = "TXTTable";
                        }
                        else if ( holderCase == 7 ) {
                            DB_TABLE_NAME = "ZIPTable";
                        }
                        else if ( holderCase == 8 ) {
                            DB_TABLE_NAME = "PICSTable";
                        }
                    }
                    final String DB_TABLE_NAME_Important = DB_TABLE_NAME;
                    final Format simple = new SimpleDateFormat( "yyyy-MM-dd" );
                    // The record is found by the old path still held in item.path. It is rewritten
                    // with the new name, the absolute path, the unchanged size and the renamed
                    // file's modification date as yyyy-MM-dd.
                    if ( db.updateRecord( DB_TABLE_NAME,outputFile,destFile.getAbsolutePath(),request.handler.item.size + "",simple.format( destFile.lastModified() ),request.handler.item.path ) ) {
                        final int holderCase2 = request.handler.holder.activity.fileType;
                        // Type 1 keeps this default and type 2 takes the PDF important table. An
                        // unlisted type falls back to the category table name chosen above.
                        String DB_TABLE_NAME_Important2 = "ImportantWORDFilesTable";
                        if ( holderCase2 != 1 ) {
                            DB_TABLE_NAME_Important2 = "ImportantPDFFilesTable";
                            if ( holderCase2 != 2 ) {
                                if ( holderCase2 == 3 ) {
                                    DB_TABLE_NAME_Important2 = "ImportantPPTFilesTable";
                                }
                                else if ( holderCase2 == 4 ) {
                                    DB_TABLE_NAME_Important2 = "ImportantEXCELFilesTable";
                                }
                                else if ( holderCase2 == 5 ) {
                                    DB_TABLE_NAME_Important2 = "ImportantTXTFilesTable";
                                }
                                else if ( holderCase2 == 7 ) {
                                    DB_TABLE_NAME_Important2 = "ImportantZIPFilesTable";
                                }
                                else if ( holderCase2 == 8 ) {
                                    DB_TABLE_NAME_Important2 = "ImportantPICSFilesTable";
                                }
                                else {
                                    DB_TABLE_NAME_Important2 = DB_TABLE_NAME_Important;
                                }
                            }
                        }
                        if ( db.updateRecord( DB_TABLE_NAME_Important2,outputFile,destFile.getAbsolutePath(),request.handler.item.size + "",simple.format( destFile.lastModified() ),request.handler.item.path ) ) {
                            // Both the adapter's list entry and the handler's item are updated, so
                            // later actions on this row use the new path.
                            request.handler.holder.items.get(request.handler.position).path = destFile.getAbsolutePath();
                            request.handler.holder.items.get(request.handler.position).title = outputFile;
    
                            request.handler.item.path = destFile.getAbsolutePath();
                            request.handler.item.title = outputFile;
                        }
                    }
                    db.close();
    
                    // The refresh and the reload run even when a table update failed, since they
                    // sit outside those checks.
                    request.handler.holder.notifyItemChanged( request.handler.position );
    
                    request.handler.holder.activity.loadFiles( new DatabaseHelper( request.handler.holder.activity ),request.handler.holder.activity.searchQuery,true );
                    

                }
                else {
                    Toast.makeText( request.handler.holder.activity, "Unable to rename the file. Try again", Toast.LENGTH_SHORT ).show();
                }

                dialog.dismiss();
            } catch ( final Exception e ) {
                Toast.makeText( request.handler.holder.activity, "Unable to rename the file. Try again", Toast.LENGTH_SHORT ).show();
                dialog.dismiss();
            }
        } catch ( final Exception e ) {
            // The outer catch reports failures raised before the inner block, such as reading the
            // name input or showing the empty-name toast.
            Toast.makeText( request.handler.holder.activity, "Unable to rename the file. Try again", Toast.LENGTH_SHORT ).show();
            dialog.dismiss();
        }
    }
    
}
