/*
 * Holds connection and user settings for a client, copied field by field from a
 * ClientConfigBuilder and exposed through getters. Connection fields such as host, port, ssl, qos,
 * role, credentials, timeout and keepalive are final and fixed once built. The session id, status,
 * secret, extra info and the service-side display fields can still be replaced through setters
 * after building. toString turns most fields into a JSON object for logging or passing on, so
 * setter changes show up in later calls to it.
 */
package com.lanveria.customer.service.main;

import android.util.Log;

import org.json.JSONObject;

/**
 * 客户端配置.
 * <p>
 * 客户端配置类
 * </p>
 */
public class ClientConfig {
    /**
     * Final fields are assigned exactly once, in the constructor, from the builder.
     */
    private final String gameId;
    private final String siteId;
    private final String stationId;
    /**
     * Left non-final so setSessionId can replace it after the object is built.
     */
    private String sessionId;
    private final String host;
    private final String port;
    
    private final String userName;
    private final String userPwd;
    private final String sslKey;
    private final boolean ssl;
    private final int qos;
    private final int timeout;
    private final int keepalive;
    private final String role;
    private final boolean cleanSession;
    private final boolean retain;
    private String extraInfo;
    /**
     * The "-1" initializer is overwritten in the constructor by builder.status, so the builder's
     * value wins, even when it is null.
     */
    private String status = "-1";
    private String secret;
    private String nickName;
    private String serviceNickName;
    private String avatarUri;
    private String serviceAvatarUri;
    private String avatarDownloadUri;
    private String serviceAvatarDownloadUri;
    private String serviceExt;
    /**
     * Package-private, so instances are made from this package, typically through
     * ClientConfigBuilder.build; values are copied by reference from the builder's fields.
     */
    ClientConfig(ClientConfigBuilder builder) {
        this.gameId = builder.gameId;
        this.siteId = builder.siteId;
        this.stationId = builder.stationId;
        this.host = builder.host;
        this.port = builder.port;
        this.ssl = builder.ssl;
        this.sslKey = builder.sslKey;
        this.qos = builder.qos;
        this.sessionId = builder.sessionId;
        this.role = builder.role;
        this.userName = builder.userName;
        this.userPwd = builder.userPwd;
        this.cleanSession = builder.cleanSession;
        this.retain = builder.retain;
        this.timeout = builder.timeout;
        this.keepalive = builder.keepalive;
        this.extraInfo = builder.extraInfo;
        this.status = builder.status;
        this.secret = builder.secret;
        this.nickName = builder.nickName;
        this.serviceNickName = builder.serviceNickName;
        this.avatarUri=builder.avatarUri;
        this.serviceAvatarUri = builder.serviceAvatarUri;
        this.avatarDownloadUri=builder.avatarDownloadUri;
        this.serviceAvatarDownloadUri = builder.serviceAvatarDownloadUri;
        this.serviceExt = builder.serviceExt;
    }

    /**
     * Shows the builder chain: create a builder from two strings, set the session id, then call
     * build.
     */
    public static void main(String[] args) {
        ClientConfigBuilder config  = new ClientConfigBuilder("","");
        ClientConfig clienConfig = config.setSessionId("").build();
    }
    /**
     * nickName has no setter here, so it keeps whatever the builder supplied.
     */
    public String getNickName() {
        return nickName;
    }

	public void setServiceAvatarDownloadUri(String serviceAvatarDownloadUri) {
		this.serviceAvatarDownloadUri = serviceAvatarDownloadUri;
	}

	public String getAvatarUri() {
		return avatarUri;
	}

	public void setServiceExt(String serviceExt) {
		this.serviceExt = serviceExt;
	}

	public String getAvatarDownloadUri() {
		return avatarDownloadUri;
	}

	public void setExtraInfo(String extraInfo) {
		this.extraInfo = extraInfo;
	}

	public String getServiceNickName() {
		return serviceNickName;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getServiceAvatarUri() {
		return serviceAvatarUri;
	}

	public void setSecret(String secret) {
		this.secret = secret;
	}

	public String getServiceAvatarDownloadUri() {
		return serviceAvatarDownloadUri;
	}

	/**
	 * The only connection-level value that can change after building, for example when a new
	 * session id is issued.
	 */
	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public String getServiceExt() {
		return serviceExt;
	}

	public void setAvatarDownloadUri(String avatarDownloadUri) {
		this.avatarDownloadUri = avatarDownloadUri;
	}

	public String getGameId() {
        return gameId;
    }

    public void setServiceNickName(String serviceNickName) {
        this.serviceNickName = serviceNickName;
    }

    /**
     * 获取站点.
     *
     * @return site id
     */
    public String getSiteId() {
        return siteId;
    }

    /**
     * 获取点id.
     *
     * @return station id
     */
    public String getStationId() {
        return stationId;
    }

    /**
     * 获取主域名.
     *
     * @return host
     */
    public String getHost() {
        return host;
    }

    /**
     * 获取端口号.
     *
     * @return port
     */
    public String getPort() {
        return port;
    }

    /**
     * 获取是否使用ssl.
     *
     * @return is ssl
     */
    public boolean isSsl() {
        return ssl;
    }

    /**
     * 获取ssl key.
     *
     * @return ssl key
     */
    public String getSslKey() {
        return sslKey;
    }

    /**
     * 获取qos等级.
     *
     * @return qos
     */
    public int getQos() {
        return qos;
    }

    /**
     * 获取会话id.
     *
     * @return session id
     */
    public String getSessionId() {
        return sessionId;
    }

    /**
     * 获取角色id.
     *
     * @return role id
     */
    public String getRole() {
        return role;
    }

    /**
     * 获取用户名.
     *
     * @return user name
     */
    public String getUserName() {
        return userName;
    }

    /**
     * 获取用户密码.
     *
     * @return user password
     */
    public String getUserPwd() {
        return userPwd;
    }

    /**
     * 获取是否清除历史会话.
     *
     * @return is clean session
     */
    public boolean isCleanSession() {
        return cleanSession;
    }

    @Override
    public String toString() {
        // Declared null so the catch block below can fall through to return whatever has been
        // filled in.
        JSONObject ret = null;
        // Logs the game id under the LanveriaConversation tag each time the object is turned into
        // text.
        Log.d("LanveriaConversation","toString "+ getGameId());
        try {
            ret = new JSONObject();
            // With org.json, putting a null value removes the key, so fields that were never set
            // are absent from the output rather than written as null.
            ret.put("gameId", getGameId());
            ret.put("siteId", getSiteId());
            ret.put("stationId", getStationId());
            ret.put("host", getHost());
            ret.put("port", getPort());
            ret.put("ssl", isSsl());
            ret.put("sslKey", getSslKey());
            ret.put("qos", getQos());
            ret.put("sessionId", getSessionId());
            ret.put("role", getRole());
            ret.put("userName", getUserName());
            ret.put("userPwd", getUserPwd());
            // Keys for the user's own fields are camelCase, while service-side fields use a
            // service_ prefix, for example service_nickName.
            ret.put("retain", isRetain());
            ret.put("cleanSession", isCleanSession());
            ret.put("timeout", getTimeout());
            ret.put("keepalive", getKeepalive());
            ret.put("nickName", getNickName());
            ret.put("service_nickName", getServiceNickName());
            ret.put("avatarUri", getAvatarUri());
            ret.put("avatarDownloadUri", getAvatarDownloadUri());
            ret.put("service_avatarUri", getServiceAvatarUri());
            ret.put("service_avatarDownloadUri", getServiceAvatarDownloadUri());
            // extraInfo, status and secret are not written into the JSON, so the text form does
            // not carry them.
            ret.put("service_ext", getServiceExt());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret.toString();
    }

    /**
     * 获取mqtt连接超时时间.
     *
     * @return timeout
     */
    public int getTimeout() {
        return timeout;
    }

    /**
     * 获取mqtt心跳检测间隔.
     *
     * @return keepalive
     */
    public int getKeepalive() {
        return keepalive;
    }

    /**
     * 获取mqtt是否保留上次消息.
     *
     * @return is retain
     */
    public boolean isRetain() {
        return retain;
    }

    /**
     * 获取额外信息.
     *
     * @return extra info
     */
    public String getExtraInfo() {
        return extraInfo;
    }

    /**
     * 获取当前用户状态.
     *
     * @return user status
     */
    public String getStatus() {
        return status;
    }

    /**
     * 获取用户安全校验.
     *
     * @return user secret
     */
    public String getSecret() {
        return secret;
    }
}
