/*
 * Holds one MessageDao, built from a copy of the master's config that uses the identity scope the
 * caller chose.
 */
package com.lanveria.customer.service.domain;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

/**
 * greenDAO's session over the chat's database.
 */
public class DaoSession extends AbstractDaoSession {

	private final DaoConfig messageDaoConfig;
	private final MessageDao messageDao;

	public DaoSession(Database db, IdentityScopeType type,
			Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
		super(db);
		// Cloned so each session gets its own identity scope instead of sharing the master's
		// config.
		messageDaoConfig = daoConfigMap.get(MessageDao.class).clone();
		messageDaoConfig.initIdentityScope(type);
		messageDao = new MessageDao(messageDaoConfig, this);
		// Registered so the session's generic insert, load and delete calls find the DAO for
		// Message.
		registerDao(Message.class, messageDao);
	}

	public MessageDao getMessageDao() {
		return messageDao;
	}
}
