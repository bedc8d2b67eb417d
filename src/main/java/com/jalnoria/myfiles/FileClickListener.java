/*
 * Handles a tap on one file row. Outside selection mode it opens the file by the activity's
 * fileType: PDFs go to the in-app viewer with request code 101, and pictures open in a bottom
 * sheet with a zoomable image and close and share buttons. Small text files go to the text reader,
 * and anything else goes through openFile. In selection mode the tap toggles the row's checkbox,
 * keeps the adapter's selectedCount and the activity's selectedFiles in step, and shows the count.
 */
package com.jalnoria.myfiles;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import app.filemanager.FileItem;

public final class FileClickListener implements View.OnClickListener {
    public final FileItem fileItem;
    public final FileListActivity.FileListAdapter.FileViewHolder viewHolder;
    public final FileListActivity.FileListAdapter adapter;
    
    public FileClickListener( FileItem fileItem,FileListActivity.FileListAdapter.FileViewHolder viewHolder,final FileListActivity.FileListAdapter adapter  ) {
        this.adapter = adapter;
        this.fileItem = fileItem;
        this.viewHolder = viewHolder;
    }
    
    @Override
    public void onClick(final View v) {
    
        if ( !adapter.activity.selectionMode ) {
            
            if ( adapter.activity.fileType == 2 ) {
                final Intent i = new Intent( adapter.activity,PDFActivity.class );
                i.putExtra( "URL",fileItem.path );
                adapter.activity.startActivityForResult( i, 101 );
            }
            else if ( adapter.activity.fileType == 8 ) {
            
                final String path = fileItem.path;
                final BottomSheetDialog dialog = new BottomSheetDialog( adapter.activity );
                dialog.setContentView( R.layout.activity_showpicture );
            
            
                final SubsamplingScaleImageView ivImage = dialog.findViewById( R.id.ivImage );
                ivImage.setImage( ImageSource.uri( path ) );
            
                final Button btnClose = dialog.findViewById( R.id.btnClose );
                btnClose.setOnClickListener( new DismissClickListener( dialog ) );
            
                final Button btnShare = dialog.findViewById( R.id.btnShare );
                // The share button gets the adapter and the path, so it acts on the same picture
                // shown here.
                btnShare.setOnClickListener( new FileOpenClickListener( adapter, path ) );
            
            
                dialog.show();
                dialog.setOnDismissListener( new EmptyDismissListener() );
            }
            else if ( adapter.activity.fileType == 5 && ( fileItem.size / 1024 ) <= 300 ) {
                final Intent FileName = new Intent( adapter.activity,ReadTextFileActivity.class );
                FileName.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
                FileName.putExtra( "FileName",fileItem.title );
                FileName.putExtra( "FilePath",fileItem.path );
                adapter.activity.startActivity( FileName );
            }
            else {
                FileListActivity.openFile( adapter.activity,fileItem.path );
            }
        }
        else if (viewHolder.checkBox.isChecked()) {
            // The count is clamped at zero, so a deselect never leaves it negative.
            adapter.selectedCount--;
            if ( adapter.selectedCount <= 0 ) {adapter.selectedCount = 0;}
        
            // Unchecking removes the file through removeFromSelection. Checking adds to selectedFiles
            // directly.
            FileListActivity.removeFromSelection( adapter.activity,fileItem.path );
            adapter.activity.binding.tvFilesSelected.setText( adapter.selectedCount + "" );
            // The checkbox is unchecked after the removal, while the add branch checks it first,
            // so either way the view matches the selection.
            viewHolder.checkBox.setChecked( false );
        }
        else {
            viewHolder.checkBox.setChecked( true );
            adapter.selectedCount++;
            adapter.activity.selectedFiles.add( fileItem );
            adapter.activity.binding.tvFilesSelected.setText( adapter.selectedCount + "" );
        }
    }
}
