/*
 * Handles the buttons of the storage permission rationale dialog that Gallery101292 shows. Only
 * the positive button acts: it requests write access to external storage with the gallery's
 * pendingAction as request code, so the result returns to its onRequestPermissionsResult.
 */
package com.mivorio.dev337735.app661804;

import android.Manifest;
import android.content.DialogInterface;
import android.support.v4.app.ActivityCompat;

final class PermissionRationaleListener implements DialogInterface.OnClickListener
{
    final Gallery101292 activity;

    PermissionRationaleListener(Gallery101292 gallery)
    {
        activity = gallery;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        switch (which)
        {
            case DialogInterface.BUTTON_POSITIVE:
                ActivityCompat.requestPermissions(activity,
                        new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
                        activity.pendingAction);
                break;

            default:
                break;
        }
    }
}
