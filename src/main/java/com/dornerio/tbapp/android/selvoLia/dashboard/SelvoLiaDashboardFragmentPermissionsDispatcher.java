/*
 * Runs SelvoLiaDashboardFragment.downloadFile at once when the device is on Android Q or later, or
 * when the permissions are already held. Otherwise it parks the call in a static pending request
 * and has the fragment request the permissions. The fragment must pass its permission result to
 * onRequestPermissionsResult. That method runs the parked download on a full grant, otherwise
 * reports denial or never-ask-again to the fragment, and then drops the pending request.
 */
package com.dornerio.tbapp.android.selvoLia.dashboard;

import android.Manifest;
import android.os.Build;
import androidx.annotation.NonNull;
import java.lang.ref.WeakReference;
import permissions.dispatcher.GrantableRequest;
import permissions.dispatcher.PermissionUtils;

/** Asks the storage permissions SelvoLiaDashboardFragment.downloadFile needs, then downloads. */
final class SelvoLiaDashboardFragmentPermissionsDispatcher {
    private static final int REQUEST_DOWNLOADFILE = 11;

    private static final String[] PERMISSION_DOWNLOADFILE = new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.INTERNET, Manifest.permission.FOREGROUND_SERVICE};

    /** Only one download waits for the grant; a later request replaces it. */
    private static GrantableRequest PENDING_DOWNLOADFILE;

    private SelvoLiaDashboardFragmentPermissionsDispatcher() {
    }

    static void downloadFileWithPermissionCheck(@NonNull SelvoLiaDashboardFragment target, String fileUrl, String moduleTitle) {
        // From Android Q on, no permission check is made at all and the download starts directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q || PermissionUtils.hasSelfPermissions(target.requireActivity(), PERMISSION_DOWNLOADFILE)) {
            target.downloadFile(fileUrl, moduleTitle);
        } else {
            PENDING_DOWNLOADFILE = new DownloadFileRequest(target, fileUrl, moduleTitle);
            target.requestPermissions(PERMISSION_DOWNLOADFILE, REQUEST_DOWNLOADFILE);
        }
    }

    static void onRequestPermissionsResult(@NonNull SelvoLiaDashboardFragment target, int requestCode, int[] grantResults) {
        // Results carrying other request codes are ignored and leave the pending request in place.
        if (requestCode != REQUEST_DOWNLOADFILE) return;
        if (PermissionUtils.verifyPermissions(grantResults)) {
            if (PENDING_DOWNLOADFILE != null) PENDING_DOWNLOADFILE.grant();
        } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_DOWNLOADFILE)) {
            target.downloadFileNeverAskAgain();
        } else {
            target.downloadFileDenied();
        }
        // Cleared on every outcome for this code, so a later grant with nothing newly parked
        // downloads nothing.
        PENDING_DOWNLOADFILE = null;
    }

    private static final class DownloadFileRequest implements GrantableRequest {
        /**
         * Held weakly, so a parked request does not keep the fragment alive. Grant and proceed do
         * nothing once the fragment is gone.
         */
        private final WeakReference<SelvoLiaDashboardFragment> weakTarget;
        private final String fileUrl;
        private final String moduleTitle;

        DownloadFileRequest(@NonNull SelvoLiaDashboardFragment target, String fileUrl, String moduleTitle) {
            this.weakTarget = new WeakReference<>(target);
            this.fileUrl = fileUrl;
            this.moduleTitle = moduleTitle;
        }

        @Override
        public void proceed() {
            SelvoLiaDashboardFragment target = weakTarget.get();
            if (target != null) target.requestPermissions(PERMISSION_DOWNLOADFILE, REQUEST_DOWNLOADFILE);
        }

        @Override
        public void grant() {
            SelvoLiaDashboardFragment target = weakTarget.get();
            if (target != null) target.downloadFile(fileUrl, moduleTitle);
        }

        @Override
        public void cancel() {
        }
    }
}
