package com.lanveria.customer.service.main;

import android.content.Context;

import com.lanveria.customer.service.R;
import com.lanveria.customer.service.client.mqttv3.MqttConnectOptions;
import com.lanveria.customer.service.service.MqttAndroidClient;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;

/**
 * 连接对象，包括若干属性和方法
 *
 */
public class ClientEntry {
    private String clientHandle = null;    //唯一标识：uri + clientId

    private String clientId = null;
    private String host = null;
    private int port = 0;
    private ConnectionStatus status = ConnectionStatus.NONE;    //状态
    private ArrayList<String> subscriptions = null;
    private MqttAndroidClient client = null;
    private MqttConnectOptions connectOptions;

    /**
     * Listeners run in the order they were added; the same listener added twice is called twice
     * per change.
     */
    private ArrayList<PropertyChangeListener> listeners = new ArrayList<PropertyChangeListener>();

    private Context context = null;
    private boolean ssl = false;

    /**
     * Stays -1 until setRowId assigns a value.
     */
    private long rowId = -1;


    public static ClientEntry create(String clientId, String host,
                                     int port, Context context, boolean ssl) {

        String uri = null;
        String clientHandle = null;
        // Only the scheme differs between the branches; the handle is built the same way in both.
        if (ssl) {
            uri = "ssl://" + host + ":" + port;
            clientHandle = uri + clientId;
        } else {
            uri = "tcp://" + host + ":" + port;
            clientHandle = uri + clientId;
        }

        // The client is given the same uri that forms the handle, so the handle always reflects
        // the broker address the client talks to.
        MqttAndroidClient client = new MqttAndroidClient(context, uri, clientId);
        return new ClientEntry(clientHandle, clientId, host, port, context, client, ssl);
    }


    //构造函数
    public ClientEntry(String clientHandle, String clientId, String host, int port,
                       Context context, MqttAndroidClient client, boolean ssl) {
        //memo:clientHandle = uri + clientId 唯一标识
        this.clientHandle = clientHandle;
        this.clientId = clientId;
        this.host = host;
        this.port = port;
        this.context = context;
        this.client = client;
        this.ssl = ssl;
        // Each entry starts with an empty subscription list; connectOptions stays null until
        // setConnectOptions is called.
        subscriptions = new ArrayList<String>();
        log("Client: " + clientId + " created");
    }

    /**
     * Runs every listener synchronously on the caller's thread, in registration order, before
     * setStatus returns.
     */
    private void fireChange(PropertyChangeEvent propertyChangeEvent) {
        for (PropertyChangeListener l : listeners) {
            l.propertyChange(propertyChangeEvent);
        }

    }

    public String getClientHandle() {
        return clientHandle;
    }

    public void setRowId(long id) {
        this.rowId = id;
    }

    public void setConnectOptions(MqttConnectOptions options) {
        this.connectOptions = options;
    }

    /**
     * The field is assigned before the event fires, so listeners that read the entry see the new
     * status. The event carries null old and new values, so listeners must query the entry itself.
     * The event also fires when the status has not changed.
     */
    public void setStatus(ConnectionStatus status) {
        this.status = status;
        //调用注册的回调函数
        fireChange(new PropertyChangeEvent(this, "connectionStatus", null, null));
    }

    public void addListener(PropertyChangeListener listener) {
        listeners.add(listener);
    }

    // Logging is disabled; messages are discarded.
    public void log(String zString) {
    }
    /**
     * NONE is the state of every new entry. Only CONNECTED makes isConnected return true.
     */
    public enum ConnectionStatus {
        CONNECTING,    //正在连接
        CONNECTED,     //已经连接
        DISCONNECTING, //正在断开
        DISCONNECTED,  //已经断开
        ERROR,         //错误
        NONE;             //无状态

    }

    /**
     * The transitional states also return false: CONNECTING and DISCONNECTING count as not
     * connected.
     */
    public boolean isConnected() {
        return status == ConnectionStatus.CONNECTED;
    }


    public String getClientId() {
        return clientId;
    }

    public String getHost() {
        return host;
    }

    public MqttAndroidClient getClient() {
        return client;
    }

    /**
     * Two entries are equal when their handles match, even if status, options or listeners differ;
     * for example, two entries for the same URI and clientId compare equal.
     */
    public boolean equals(Object o) {
        if (!(o instanceof ClientEntry)) {
            return false;
        }

        ClientEntry c = (ClientEntry) o;
        return clientHandle.equals(c.clientHandle);
    }


    public MqttConnectOptions getConnectOptions() {
        return connectOptions;
    }

    public int getPort() {
        return port;
    }

    /**
     * Turns the ssl boolean into an int: 1 for ssl, 0 otherwise.
     */
    public int getSslFlag() {
        return this.ssl ? 1 : 0;
    }

    /**
     * Output is clientId, a newline and a space, the localized status text, a space, and then
     * host. Example: "c1\n <connected text> h". The context must be non-null here.
     */
    public String toString() {
        StringBuffer buffer = new StringBuffer();
        buffer.append(clientId).append("\n ");
        // All six ConnectionStatus values have a case, so a status text is always appended.
        switch (status) {
            case CONNECTING:
                buffer.append(context.getString(R.string.lanveria_kefu_connecting));
                break;
            case CONNECTED:
                buffer.append(context.getString(R.string.lanveria_kefu_connectedto));
                break;
            case DISCONNECTING:
                buffer.append(context.getString(R.string.lanveria_kefu_disconnecting));
                break;
            case DISCONNECTED:
                buffer.append(context.getString(R.string.lanveria_kefu_disconnected));
                break;
            case ERROR:
                buffer.append(context.getString(R.string.lanveria_kefu_connectionError));
                break;
            case NONE:
                buffer.append(context.getString(R.string.lanveria_kefu_no_status));
                break;
        }
        buffer.append(" ").append(host);
        return buffer.toString();
    }


}
