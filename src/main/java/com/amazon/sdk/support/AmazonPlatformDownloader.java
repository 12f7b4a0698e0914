/*
 * Downloads the platform package through the system DownloadManager while a progress dialog shows
 * its size and progress. startDownload enqueues the request, then a DownloadObserver watches the
 * download's content URI and copies each status row into the dialog. A successful or failed status
 * calls onDownloadComplete or onDownloadFailure and then dismisses the dialog. Every dismissal
 * runs the same listener, which stops observing and deletes any unfinished download. The listener
 * uses the observer that startDownload creates, so the dialog is only shown from startDownload,
 * after that observer exists.
 */
package com.amazon.sdk.support;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.File;

@TargetApi(Build.VERSION_CODES.CUPCAKE)
public abstract class AmazonPlatformDownloader {
  
  private static final String TAG = AmazonPlatformDownloader.class.getName();
  
  private static final Uri AMAZON_PLATFORM_URL = Uri.parse("https://platform-downloads.example/delivery/platform-delivery.apk");
  
  private final Activity mActivity;
  
  private final DownloadManager mDownloadManager;
  
  private final ProgressDialog mDownloadDialog;
  
  /**
   * Set by startDownload; the dismiss listener and the status callbacks both read it.
   */
  private DownloadObserver mDownloadObserver;
  
  private long mDownloadId;
  
  /**
   * Starting at PENDING means a dismissal before any status row arrives counts as a cancel in the
   * dismiss listener.
   */
  private int mDownloadStatus = DownloadManager.STATUS_PENDING;
  
  protected AmazonPlatformDownloader(AmazonSupportActivityPrototype activityPrototype) {

    mActivity = activityPrototype;
    
    mDownloadDialog = new ProgressDialog(mActivity);
    // Back-key cancellation also dismisses the dialog, so it goes through the dismiss listener
    // like the button does.
    mDownloadDialog.setCancelable(true);
    
    final Bundle metadata = activityPrototype.getActivityMetadata();
    
    mDownloadDialog.setTitle(getTitleFromMetadata(metadata));
    mDownloadDialog.setMessage(getMessageFromMetadata(metadata));
    mDownloadDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
    // A null click listener leaves the button's only effect as the dialog's own dismissal, which
    // the listener below handles.
    mDownloadDialog.setButton(DialogInterface.BUTTON_NEGATIVE, mActivity.getString(android.R.string.cancel), (DialogInterface.OnClickListener)null);
    // Runs for cancel and for the dismiss calls after success or failure, telling them apart by
    // mDownloadStatus. For example, FAILED deletes the download but skips onCancelled, while
    // RUNNING deletes it and calls onCancelled.
    mDownloadDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
      
      @Override
      public void onDismiss(DialogInterface dialog) {
        // remove the observer, we don't want any more events being processed
        mDownloadObserver.stopObserving();
        
        // delete the download unless it completed successfully
        if (mDownloadStatus != DownloadManager.STATUS_SUCCESSFUL) {
          deleteDownload();
        }
        
        if (mDownloadStatus != DownloadManager.STATUS_SUCCESSFUL && mDownloadStatus != DownloadManager.STATUS_FAILED) {
          // then the dialog was cancelled before the success or fail callback
          // delegate to the onCancelled method
          onCancelled();
        }
      }
    });

    mDownloadManager = (DownloadManager)mActivity.getSystemService(Context.DOWNLOAD_SERVICE);
  }
  
  /**
   * Uses the metadata entry when the key is present, even if its value is null, and the fixed
   * default otherwise.
   */
  private String getTitleFromMetadata(Bundle metadata) {
    String title;

    
    if (metadata != null && metadata.containsKey("com.amazon.sdk.platform.download.title")) {
      title = metadata.getString("com.amazon.sdk.platform.download.title");
    } else {
      // default
      title = "Amazon Platform Required";
    }
    
    return title;
  }

  private String getMessageFromMetadata(Bundle metadata) {
    String message;
    
    if (metadata != null && metadata.containsKey("com.amazon.sdk.platform.download.message")) {
      message = metadata.getString("com.amazon.sdk.platform.download.message");
    } else {
      // default
      message = "This application needs the Amazon Platform in order to function properly.\n\nPlease install this application when prompted.";
    }
    
    return message;
  }
  
  @TargetApi(Build.VERSION_CODES.GINGERBREAD)
  public void startDownload() {
    DownloadManager.Request request = new DownloadManager.Request(AMAZON_PLATFORM_URL);
    // The returned id is the only handle kept; the observer's query and deleteDownload both use
    // it.
    mDownloadId = mDownloadManager.enqueue(request);
    
    mDownloadObserver = new DownloadObserver(mDownloadId);
    // Registers for updates and applies the current row once, so a download that already finished
    // is reported before the dialog is shown.
    mDownloadObserver.startObserving();
    
    mDownloadDialog.show();
  }
  
  @TargetApi(Build.VERSION_CODES.GINGERBREAD)
  public void deleteDownload() {
    mDownloadManager.remove(mDownloadId);
  }
  
  protected abstract void onCancelled();
  
  protected abstract void onDownloadComplete(File platformFile);
  
  protected abstract void onDownloadFailure();

  
  
  // Observes the progress and status of the platform download
  ////////////////////////////////////////////////////////////////////////////
  
  private class DownloadObserver extends ContentObserver {
    
    /**
     * Filtered to the single download id, so each query yields at most one row.
     */
    private final DownloadManager.Query mDownloadQuery = new DownloadManager.Query();
    
    private boolean mIsObserving;
    
    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public DownloadObserver(long downloadId) {
      // A main-looper handler delivers onChange on the UI thread, where the dialog may be updated.
      super(new Handler(Looper.getMainLooper()));
      
      mDownloadQuery.setFilterById(downloadId);
    }
    
    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public void startObserving() {
      Cursor cursor = mDownloadManager.query(mDownloadQuery);
      if (cursor != null) {
        try {
          if (cursor.moveToFirst()) {
            // If registration fails, mIsObserving stays false and later onChange calls do nothing,
            // but the current row is still applied once.
            mIsObserving = registerObserver(cursor);
            onChangeImpl(cursor);
          }
        } finally {
          cursor.close();
        }
      }
    }

    private boolean registerObserver(Cursor cursor) {
      boolean result;
      
      String uriStr = cursor.getString(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_LOCAL_URI));
      if (uriStr == null) {
        Log.e(TAG, "Unable to register a download observer: received null for the download uri");
        
        result = false;
      } else {
        Uri downloadUri = Uri.parse(uriStr);
        // The local URI may instead be a file path, which cannot be observed through the
        // ContentResolver.
        if (!ContentResolver.SCHEME_CONTENT.equals(downloadUri.getScheme())) {
          // only content uris from the DownloadManager are observed
          Log.e(TAG, String.format("Unable to register a download observer: received uri with scheme of '%s'", downloadUri.getScheme()));
          
          result = false;
        } else {
          // Passing true also delivers changes for URIs beneath the download's URI.
          mActivity.getContentResolver().registerContentObserver(downloadUri, true, this);
          
          result = true;
        }
      }
      
      return result;
    }
    
    public void stopObserving() {
      // Cleared before unregistering so that an onChange already posted to the handler is ignored.
      mIsObserving = false;
      
      unregisterObserver();
    }

    private void unregisterObserver() {
      mActivity.getContentResolver().unregisterContentObserver(this);
    }
    
    @Override
    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public void onChange(boolean selfChange) {
      if (mIsObserving) {
        Cursor cursor = mDownloadManager.query(mDownloadQuery);
        if (cursor != null) {
          try {
            // No row means the download was removed, e.g. cancelled from its notification.
            if (cursor.moveToFirst()) {
              onChangeImpl(cursor);
            }
          } finally {
            cursor.close();
          }
        }
      }
    }
    
    private void onChangeImpl(Cursor cursor) {
      updateDownloadProgress(cursor);
      updateDownloadStatus(cursor);
    }
    
    private void updateDownloadProgress(Cursor cursor) {
      // Max is set before progress so the bar scales to the current total size.
      mDownloadDialog.setMax(getTotalSizeInBytes(cursor));
      mDownloadDialog.setProgress(getBytesDownloaded(cursor));
    }
    
    private int getBytesDownloaded(Cursor cursor) {
      return cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
    }
    
    private int getTotalSizeInBytes(Cursor cursor) {
      return cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
    }
    
    private void updateDownloadStatus(Cursor cursor) {
      mDownloadStatus = getDownloadStatus(cursor);
      
      // Statuses other than SUCCESSFUL and FAILED only update mDownloadStatus and leave the dialog
      // open.
      switch (mDownloadStatus) {
      case DownloadManager.STATUS_SUCCESSFUL:
        // The callback runs before dismissal, and the status is already SUCCESSFUL, so the dismiss
        // listener keeps the downloaded file.
        onDownloadComplete(getDownloadFile(cursor));
        mDownloadDialog.dismiss();
        break;
        
      case DownloadManager.STATUS_FAILED:
        onDownloadFailure();
        mDownloadDialog.dismiss();
        break;
      }
    }

    private int getDownloadStatus(Cursor cursor) {
      return cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS));
    }
    
    private File getDownloadFile(Cursor cursor) {
      // Reads the download's local file path from its row to build the File passed to
      // onDownloadComplete.
      return new File(cursor.getString(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_LOCAL_FILENAME)));
    }
  }

}
