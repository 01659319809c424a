/*
 * Process-wide registry of ClientEntry objects keyed by client handle. It is filled from a
 * ClientStore when first built, and saveClient keeps the map and the store in step. The Context
 * passed to the first getInstance call is the one used for loading.
 */
package com.lanveria.customer.service.main;

import android.content.Context;

import com.lanveria.customer.service.service.MqttAndroidClient;

import java.util.HashMap;
import java.util.Map;

public class ClientRegistry {

    private static ClientRegistry instance = null;
    private HashMap<String, ClientEntry> clients = null;
    private ClientStore store = null;


    /**
     * If load throws StorageException, no entries are put, the registry starts empty, and the
     * error is only printed.
     */
    private ClientRegistry(Context context) {
        clients = new HashMap<String, ClientEntry>();
        store = new ClientStore(context);

        try {
            for (ClientEntry client : store.load(context)) {
                clients.put(client.getClientHandle(), client);
            }
        } catch (StorageException e) {
            e.printStackTrace();
        }
    }

    /**
     * Synchronized so that concurrent first callers build only one instance. Later calls ignore
     * their context argument.
     */
    public synchronized static ClientRegistry getInstance(Context context) {
        if (null == instance) {
            instance = new ClientRegistry(context);
        }

        return instance;
    }

    /**
     * Replaces the shared instance directly. Passing null makes the next getInstance call rebuild
     * the registry from the store.
     */
    public static void setInstance(ClientRegistry client) {
        instance = client;
    }

    /**
     * The argument is looked up as a client handle (uri + clientId); returns null when no entry
     * matches.
     */
    public ClientEntry getClient(String serverId) {
        return clients.get(serverId);
    }

    public MqttAndroidClient createClient(Context context, String serverURI, String clientId) {
        return new MqttAndroidClient(context, serverURI, clientId);
    }

    /**
     * Returns the live map itself, so a caller's changes alter the registry's contents.
     */
    public Map<String, ClientEntry> getClients() {
        return clients;
    }

    /**
     * The map is updated before the store. If store.save fails, the entry stays in memory, is not
     * persisted, and the error is only printed.
     */
    public void saveClient(ClientEntry client) {
        clients.put(client.getClientHandle(), client);
        try {
            store.save(client);
        } catch (StorageException e) {
            e.printStackTrace();
        }
    }


}
