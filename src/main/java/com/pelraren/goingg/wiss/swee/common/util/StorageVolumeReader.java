/*
 * Wraps the StorageManager system service, looked up once in the constructor, and returns its
 * storage volumes as a plain Object array.
 */
package com.pelraren.goingg.wiss.swee.common.util;

import android.content.Context;
import android.os.storage.StorageManager;

// Lists the storage volumes of the device.
final class StorageVolumeReader {
    private StorageManager storageManager;

    StorageVolumeReader(Context context) {
        storageManager = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
    }

    Object[] getVolumeList() {
        return storageManager.getStorageVolumes().toArray();
    }
}
