/*
 * Messages travel as writeUTF/readUTF frames, each a two-byte length followed by modified UTF-8,
 * so one message holds at most 65535 encoded bytes. connect() closes any earlier link, empties
 * GameState.messageQueue and starts a reader that runs until its socket fails or is replaced,
 * while send() writes from the caller's thread. Besides received strings, the only value the
 * client queues itself is "0", and "0" is also written to the peer on both shutdown paths. Every
 * add is followed by notify() under the queue's lock, waking one thread waiting on it.
 */
package app.network;

import app.imageloader.AppUtils;
import app.ui.GameState;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * Owns one TCP connection plus a daemon reader thread that pushes each received string onto
 * GameState.messageQueue; a queued "0" marks a dropped connection.
 */
public class SocketClient implements Runnable
{
    private Socket socket;
    private DataInputStream inputStream;
    private DataOutputStream outputStream;
    private String host;
    private int port;
    private boolean connected;
    /**
     * Wall-clock milliseconds of the last send that flushed without error; stays 0 until then and
     * is not reset on disconnect.
     */
    public long lastSendTime;
    /**
     * Set from the exception of the last failed connect(), which may be null; a later successful
     * connect does not clear it.
     */
    public String errorMessage;

    public SocketClient() {
        this.socket = null;
        this.inputStream = null;
        this.outputStream = null;
        this.host = "";
        this.port = 0;
        this.connected = false;
        this.lastSendTime = 0L;
        this.errorMessage = "";
    }

    /**
     * With flag true, first polls GameState.pendingTask every 30 ms until it reports done. Unlike
     * disconnect(), it closes everything without clearing connected. The reader's blocked readUTF
     * then fails; since socket is now null it skips the replaced-socket exit, still sees connected
     * true, queues "0" and calls disconnect(), which ends the loop below. If connected was already
     * false, the method returns right after closing.
     */
    public void disconnectAfterWait(final boolean flag) {
        if (flag && GameState.pendingTask != null) {
            while (!GameState.pendingTask.isDone()) {
                try {
                    Thread.sleep(30L);
                }
                catch (final Exception ex) {
                    if (AppUtils.debug) {
                        ex.printStackTrace();
                    }
                }
            }
        }
        try {
            if (this.outputStream != null) {
                this.outputStream.writeUTF("0");
                this.outputStream.flush();
                this.outputStream.close();
                this.outputStream = null;
            }
            if (this.inputStream != null) {
                this.inputStream.close();
                this.inputStream = null;
            }
            if (this.socket != null) {
                this.socket.close();
                this.socket = null;
            }
        }
        catch (final Exception ex2) {
            if (AppUtils.debug) {
                ex2.printStackTrace();
            }
        }
        // Wait until the reader thread has noticed the closed connection
        while (this.connected) {
            synchronized (this) {
                this.notify();
            }
            try {
                Thread.sleep(30L);
            }
            catch (final Exception ex3) {
                if (!AppUtils.debug) {
                    continue;
                }
                ex3.printStackTrace();
            }
        }
    }

    /**
     * Clears connected before closing, so a reader whose readUTF fails as a result queues no "0".
     * The peer still receives "0" if an output stream exists. Returns true when every close
     * succeeds, including when nothing was open.
     */
    public synchronized boolean disconnect() {
        boolean b = false;
        try {
            this.connected = false;
            this.notify();
            if (this.outputStream != null) {
                this.outputStream.writeUTF("0");
                this.outputStream.flush();
                this.outputStream.close();
                this.outputStream = null;
            }
            if (this.inputStream != null) {
                this.inputStream.close();
                this.inputStream = null;
            }
            if (this.socket != null) {
                this.socket.close();
                this.socket = null;
            }
            b = true;
        }
        catch (final Exception ex) {
            if (AppUtils.debug) {
                ex.printStackTrace();
            }
        }
        return b;
    }

    /**
     * Returns false without writing when not connected. Any failure queues "0" and returns false
     * without changing connected. That includes a lost link, a string too long for writeUTF, or
     * the null stream left between disconnectAfterWait's close and the reader clearing connected.
     */
    public boolean send(final String s) {
        boolean b = false;
        if (this.connected) {
            try {
                this.outputStream.writeUTF(s);
                this.outputStream.flush();
                this.lastSendTime = System.currentTimeMillis();
                b = true;
            }
            catch (final Exception ex) {
                // "0" tells the consumer of the queue that the connection was lost
                synchronized (GameState.messageQueue) {
                    GameState.messageQueue.add("0");
                    GameState.messageQueue.notify();
                }
                if (AppUtils.debug) {
                    ex.printStackTrace();
                }
            }
        }
        return b;
    }

    /**
     * Returns false with errorMessage set, rather than throwing, on any Exception. The monitor is
     * held throughout, so an old reader whose socket the leading disconnect() closed blocks in its
     * synchronized block until the new socket is assigned. It then sees a different socket and
     * exits without queuing "0" or touching the new link. Clearing the queue after that disconnect
     * drops unread messages from the previous link.
     */
    public synchronized boolean connect(final String host, final int port) {
        boolean b = true;
        this.disconnect();
        try {
            synchronized (GameState.messageQueue) {
                GameState.messageQueue.clear();
            }
            this.host = host;
            this.port = port;
            (this.socket = new Socket()).setSoTimeout(0);
            // close() returns at once; unsent data drains in the background.
            this.socket.setSoLinger(false, 0);
            this.socket.setTcpNoDelay(true);
            // The connect attempt gives up after 8000 ms; setSoTimeout(0) above makes later reads
            // block with no limit.
            this.socket.connect(new InetSocketAddress(InetAddress.getByName(this.host), this.port), 8000);
            this.outputStream = new DataOutputStream(new BufferedOutputStream(this.socket.getOutputStream()));
            this.inputStream = new DataInputStream(new BufferedInputStream(this.socket.getInputStream()));
            this.connected = true;
            final Thread thread = new Thread(this);
            // 10 equals Thread.MAX_PRIORITY; as a daemon the reader never keeps the JVM alive on
            // its own.
            thread.setPriority(10);
            thread.setDaemon(true);
            thread.start();
        }
        catch (final Exception ex) {
            this.errorMessage = ex.getMessage();
            this.connected = false;
            this.notify();
            if (AppUtils.debug) {
                ex.printStackTrace();
            }
            b = false;
        }
        return b;
    }

    @Override
    public void run() {
        AppUtils.logError("Network", "Netword Thread Start");
        // Captured once so a later connect() replacing the fields cannot move this thread onto the
        // new connection; own is compared with this.socket on failure.
        final Socket own = this.socket;
        final DataInputStream in = this.inputStream;
        while (this.connected) {
            try {
                final String utf = in.readUTF();
                synchronized (GameState.messageQueue) {
                    GameState.messageQueue.add(utf);
                    GameState.messageQueue.notify();
                }
            }
            catch (IOException ex) {
                synchronized (this) {
                    // A later connect() has replaced this thread's socket; leave that one alone.
                    if (this.socket != null && this.socket != own) {
                        break;
                    }
                    // Queues "0" only when connected is still true: a peer close, a network error
                    // or disconnectAfterWait. An explicit disconnect() has already cleared it. The
                    // disconnect() call then clears connected, ending the loop.
                    synchronized (GameState.messageQueue) {
                        if (this.connected) {
                            GameState.messageQueue.add("0");
                            GameState.messageQueue.notify();
                        }
                    }
                    this.disconnect();
                }
                if (AppUtils.debug) {
                    ex.printStackTrace();
                }
            }
        }
        AppUtils.logError("Network", "Netword Thread End");
    }
}
