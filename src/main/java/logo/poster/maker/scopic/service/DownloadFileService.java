/*
 * Downloads numbered PNG images for one category folder through the system DownloadManager and,
 * once the expected number of completions for that category is reached, dismisses
 * CategoryActivity's progress dialog and refreshes or opens that category's screen.
 * onStartDownload lists the images already present in the destination folder, registers the
 * completion receiver, then on a background thread enqueues a request for each of 1.png through
 * countFile.png that is missing. Each enqueued ID is stored in downloadIds so that the receiver
 * counts only this instance's downloads. The per-category counters and expected sums are static
 * fields of CategoryActivity, so they are shared with every other instance.
 */
package logo.poster.maker.scopic.service;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.util.Log;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import logo.poster.maker.scopic.activity.ArtActivity;
import logo.poster.maker.scopic.activity.CategoryActivity;
import logo.poster.maker.scopic.activity.FashionActivity;
import logo.poster.maker.scopic.activity.LifeStyleActivity;
import logo.poster.maker.scopic.activity.PeopleActivity;
import logo.poster.maker.scopic.activity.ProgramActivity;
import logo.poster.maker.scopic.util.App;
import logo.poster.maker.scopic.util.Default;
import logo.poster.maker.scopic.util.Utils;

public class DownloadFileService {

    /**
     * Decoded folder name; childFolder is appended to it with no separator between them, and the
     * result forms both the local destination folder and the tail of the server URL.
     */
    private String subFolderAssets = null;
    /**
     * Images are named by number, so a value of 3 means 1.png, 2.png and 3.png are expected.
     */
    private int countFile = 0;
    /**
     * Selects the receiver case from 1 to 5; any other value means completions are accepted but
     * nothing is counted or opened.
     */
    private int category = 0;
    private String childFolder = null;
    ArrayList<String> mDeviceFileListApp = new ArrayList<>();
    // Filled on the download thread, read by the receiver on the main thread.
    List<Long> downloadIds = Collections.synchronizedList(new ArrayList<Long>());

    /**
     * Each completion of a download that this service enqueued increments the counter of its
     * category; the screen opens only when the counter equals the expected sum exactly.
     */
    BroadcastReceiver onComplete = new BroadcastReceiver() {

        // when downloading is finished
        @Override
        public void onReceive(Context ctxt, Intent intent) {
            // The default of -1 is used when the broadcast has no download ID extra; broadcasts
            // for downloads from other sources or other instances return here without touching any
            // counter.
            if (!downloadIds.contains(intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1))) {
                return;
            }

            //check if file last then close Dialog

            switch (category) {
                // Cases 1 to 5 use the art, fashion, lifestyle, people and program counters; every
                // case increments its counter even if the screen is not opened afterwards.
                case 1: {
                    CategoryActivity.countArt++;

                    if (CategoryActivity.countArt == CategoryActivity.sumArt) {
                        if (CategoryActivity.progressDialog != null) {
                            CategoryActivity.progressDialog.dismiss();
                        } else {
                            // This break leaves the whole switch, so when there is no progress
                            // dialog the counter still rises but no screen is refreshed or
                            // started.
                            break;
                        }

                        // An existing screen registered in App is refreshed in place; only when
                        // none exists is a new one started.
                        if (App.artActivity != null) {

                            App.artActivity.refreshActivity();

                        } else {

                            Intent intentX = new Intent(ctxt, ArtActivity.class);
                            // Starts the activity with the Context given to the constructor, not
                            // the receiver's ctxt.
                            context.startActivity(intentX);

                        }
                    }
                }
                break;
                case 2: {
                    CategoryActivity.countFash++;

                    if (CategoryActivity.countFash == CategoryActivity.sumFash) {
                        if (CategoryActivity.progressDialog != null) {
                            CategoryActivity.progressDialog.dismiss();
                        } else {
                            break;
                        }

                        if (App.fashionActivity != null) {

                            App.fashionActivity.refreshActivity();

                        } else {

                            Intent intentX = new Intent(ctxt, FashionActivity.class);
                            context.startActivity(intentX);

                        }

                    }
                }
                break;

                case 3: {
                    CategoryActivity.countLife++;

                    if (CategoryActivity.countLife == CategoryActivity.sumLife) {
                        if (CategoryActivity.progressDialog != null) {
                            CategoryActivity.progressDialog.dismiss();
                        } else {
                            break;
                        }
                        if (App.lifeStyleActivity != null) {

                            App.lifeStyleActivity.refreshActivity();

                        } else {

                            Intent intentX = new Intent(ctxt, LifeStyleActivity.class);
                            context.startActivity(intentX);

                        }

                    }

                }
                break;
                case 4: {
                    CategoryActivity.countPeo++;

                    if (CategoryActivity.countPeo == CategoryActivity.sumPeo) {
                        if (CategoryActivity.progressDialog != null) {
                            CategoryActivity.progressDialog.dismiss();
                        } else {
                            break;
                        }
                        if (App.peopleActivity != null) {
                            App.peopleActivity.refreshActivity();
                        } else {
                            Intent intentX = new Intent(ctxt, PeopleActivity.class);
                            context.startActivity(intentX);
                        }

                    }

                }
                break;

                case 5: {
                    CategoryActivity.countPro++;

                    if (CategoryActivity.countPro == CategoryActivity.sumPro) {
                        if (CategoryActivity.progressDialog != null) {
                            CategoryActivity.progressDialog.dismiss();
                        } else {
                            break;
                        }
                        if (App.programActivity != null) {
                            App.programActivity.refreshActivity();
                        } else {
                            Intent intentX = new Intent(ctxt, ProgramActivity.class);
                            context.startActivity(intentX);
                        }


                    }

                }
                break;

            }
        }
    };
    private Context context;

    public DownloadFileService(Context cont, String folder, int count, int category, String child) throws UnsupportedEncodingException {
        // The folder name is passed through Utils.DecodeBase once here, and that decoded value is
        // reused for every path built later.
        this.subFolderAssets = Utils.DecodeBase(folder);
        this.countFile = count;
        context = cont;
        this.childFolder = child;
        this.category = category;
    }

    public void onStartDownload() {
        // Listing runs on the calling thread before the download thread starts, so getServerFiles
        // sees the complete list of files already present.
        mDeviceFileListApp = getDeviceFiles(this.subFolderAssets);
        // Registered once for this service, so that each completion counts once; it is never
        // unregistered here.
        context.registerReceiver(onComplete,
                new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        // Downloads are enqueued off the calling thread; the receiver is registered first, so no
        // completion can arrive before it is listening.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    getServerFiles();
                } catch (Exception e) {
                    // If an exception is thrown, it is printed and the thread ends; requests
                    // enqueued before it stay queued and their completions are still counted.
                    e.printStackTrace();
                }
            }
        }).start();

    }

    /**
     * Lists plain file names in the folder where this service's downloads land; subdirectories
     * are ignored and the argument is not used.
     */
    public ArrayList<String> getDeviceFiles(String subFolder) {
        mDeviceFileListApp = new ArrayList<String>(); // Clear all previous data in list
        File root = null;
        try {
            // With folder "a" and child "b" this asks for the app's external files directory
            // "ab/", the same place downloadFileManager saves to.
            root = context.getExternalFilesDir(subFolderAssets + this.childFolder + File.separator);
            root.mkdir();

        } catch (Exception e) {
            Log.d("error", e.getMessage());
        }

        // Names are collected only when root.length() is nonzero; otherwise the list is returned
        // empty, and every image is then downloaded again.
        if (root.length() != 0) {
            File[] filesAndFolders = root.listFiles();

            for (File file : filesAndFolders) {
                if (file.isFile()) {
                    mDeviceFileListApp.add(file.getName());
                }
            }
        }


        return mDeviceFileListApp;
    }

    public void getServerFiles() throws UnsupportedEncodingException {
        // With countFile 3 and only 2.png on the device, requests are enqueued for 1.png and
        // 3.png; a count of zero or less enqueues nothing.
        for (int i = 1; i <= countFile; i++) {
            String temp = i + ".png";
            if (!mDeviceFileListApp.contains(temp)) {
                // The URL is the decoded base link followed by folder, child, a separator and the
                // file name.
                downloadFileManager(Utils.DecodeBase(Default.linkDefault) + subFolderAssets + this.childFolder + File.separator, temp);
            } else {
                // An image already on the device is only logged and skipped, so it never adds to a
                // completion counter.
                Log.i(" File Deleted  ", "HTTP" + temp);
            }

        }

    }

    public void downloadFileManager(String path, String file) {
        //File Url
        Uri uri = Uri.parse(path + file);
        //Define Download Manager
        DownloadManager.Request request = new DownloadManager.Request(uri);
        // Either Wi-Fi or mobile data may be used, but the next line forbids roaming.
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
        request.setAllowedOverRoaming(false);

        // The notification title and description are the file name with a fixed suffix added.
        request.setDescription(file + "descrition");
        request.setTitle(file + "title");

        // Saved under the app's external files dir in folder+child, where getDeviceFiles looks.
        request.setDestinationInExternalFilesDir(context, subFolderAssets + this.childFolder + File.separator, file);
        // enqueue returns the new download's ID, which is stored next so that the receiver can
        // match its completion.
        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        //Start Downloading
        downloadIds.add(manager.enqueue(request));
    }

}
