/*
 * Runs the owner's migrateSingleRecords on its own thread instead of the caller's.
 */
package com.garroza.mahjong;

class LoaderThread extends Thread {

    final Xa_sgl owner;

    LoaderThread(final Xa_sgl ownerActivity) {
        this.owner = ownerActivity;
    }

    @Override
    public void run() {
        owner.migrateSingleRecords();
    }

}
