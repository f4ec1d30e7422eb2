// Stand-in for the external game service's callback AIDL interface
// (com.sy.game.sdk.service.ITTCGameCallback): the app implements it through Stub.
package com.sy.game.sdk.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface ITTCGameCallback extends IInterface {
    int onGetMoney(boolean sync) throws RemoteException;

    void onCharge() throws RemoteException;

    void onRoomEntered(int userId) throws RemoteException;

    void onRoomExited(int userId) throws RemoteException;

    void onChat(String msg) throws RemoteException;

    boolean onAnchorLive(int roomId) throws RemoteException;

    void onXCMVPrize(int amount) throws RemoteException;

    void onRewardsAnchor(int amount) throws RemoteException;

    int onGetXCMVPrizeAmount() throws RemoteException;

    abstract class Stub extends Binder implements ITTCGameCallback {
        static final String DESCRIPTOR = "com.sy.game.sdk.service.ITTCGameCallback";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public IBinder asBinder() {
            return this;
        }
    }
}
