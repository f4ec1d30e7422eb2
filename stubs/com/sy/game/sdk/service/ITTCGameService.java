// Stand-in for the external game service's AIDL interface (com.sy.game.sdk.service.ITTCGameService),
// served by a separate game app that is not installed here. asInterface accepts only an
// in-process service; there is no cross-process proxy.
package com.sy.game.sdk.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import java.util.List;

public interface ITTCGameService extends IInterface {
    void registerCallback(ITTCGameCallback callback) throws RemoteException;

    void startGame(long userId, String gameToken, String nickname, int anchorId, int roomId,
            List roomList) throws RemoteException;

    void sendChatMessage(String msg) throws RemoteException;

    void onCharge(int money, int times) throws RemoteException;

    void onMoney(int money) throws RemoteException;

    void anchorLive(boolean live) throws RemoteException;

    abstract class Stub extends Binder implements ITTCGameService {
        static final String DESCRIPTOR = "com.sy.game.sdk.service.ITTCGameService";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public IBinder asBinder() {
            return this;
        }

        public static ITTCGameService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof ITTCGameService ? (ITTCGameService) local : null;
        }
    }
}
