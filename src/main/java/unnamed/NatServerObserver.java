/*
 * Receives NAT server events and mirrors them into ChannelErrors: connection changes update the
 * shared flag, and each event is passed to the registered listener when one is set.
 */
package unnamed;

import com.beldevo.netclientprotocol.NetClientProtocol;

import natserver.NatServerListener;

public final class NatServerObserver implements NetClientProtocol.CNetClientNatServerObserver {

    @Override // com.beldevo.netclientprotocol.NetClientProtocol.CNetClientNatServerObserver
    public final void OnConnectNatServer(boolean connected) {
        // Updated before the listener runs, so a listener that reads the flag sees the new state.
        ChannelErrors.connectedToNatServer = connected;
        // Read once into a local so the null check and the call use the same listener.
        NatServerListener natServerListener = ChannelErrors.natServerCallback;
        if (natServerListener != null) {
            natServerListener.onConnectNatServer(connected);
        }
    }

    @Override // com.beldevo.netclientprotocol.NetClientProtocol.CNetClientNatServerObserver
    public final void OnDisConnectNatServer() {
        ChannelErrors.connectedToNatServer = false;
        NatServerListener natServerListener = ChannelErrors.natServerCallback;
        if (natServerListener != null) {
            natServerListener.onDisConnectNatServer();
        }
    }

    @Override // com.beldevo.netclientprotocol.NetClientProtocol.CNetClientNatServerObserver
    public final void OnRecvNatServerTransData(byte[] data, int length) {
        // Data events leave the flag alone; with no listener, the bytes are dropped.
        NatServerListener natServerListener = ChannelErrors.natServerCallback;
        if (natServerListener != null) {
            natServerListener.onRecvNatServerTransData(data, length);
        }
    }
}
