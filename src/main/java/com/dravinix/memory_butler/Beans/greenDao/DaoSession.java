/*
 * Builds one DAO of each entity type per session. Each DAO's config is cloned from the master's
 * map and given its own identity scope of the requested type, so two sessions never share cached
 * objects, though they use the same database. The DAOs are registered by entity class so
 * AbstractDaoSession's generic methods can route an entity to its DAO. clear drops every cached
 * object, and later loads then read fresh objects from the database.
 */
package com.dravinix.memory_butler.Beans.greenDao;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Holds one DAO per entity, sharing the session's identity scope: within a session a row loaded
 * twice is the same object until {@link #clear()}.
 *
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * Per-session copies of the configs; their identity scopes hold this session's cached
     * entities.
     */
    private final DaoConfig cardBeanDaoConfig;
    private final DaoConfig cardLearnPeriodDaoConfig;
    private final DaoConfig categoryBeanDaoConfig;
    private final DaoConfig groupBeanDaoConfig;
    private final DaoConfig memoryCurveBeanDaoConfig;
    private final DaoConfig packageBeanDaoConfig;
    private final DaoConfig payPackageDaoConfig;
    private final DaoConfig remindBeanDaoConfig;
    private final DaoConfig userBeanDaoConfig;

    private final CardBeanDao cardBeanDao;
    private final CardLearnPeriodDao cardLearnPeriodDao;
    private final CategoryBeanDao categoryBeanDao;
    private final GroupBeanDao groupBeanDao;
    private final MemoryCurveBeanDao memoryCurveBeanDao;
    private final PackageBeanDao packageBeanDao;
    private final PayPackageDao payPackageDao;
    private final RemindBeanDao remindBeanDao;
    private final UserBeanDao userBeanDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning matters: calling initIdentityScope on the shared master config would make every
        // session share one cache. The map must contain every DAO class that DaoMaster registers;
        // a missing one yields null here and a NullPointerException.
        cardBeanDaoConfig = daoConfigMap.get(CardBeanDao.class).clone();
        cardBeanDaoConfig.initIdentityScope(type);

        cardLearnPeriodDaoConfig = daoConfigMap.get(CardLearnPeriodDao.class).clone();
        cardLearnPeriodDaoConfig.initIdentityScope(type);

        categoryBeanDaoConfig = daoConfigMap.get(CategoryBeanDao.class).clone();
        categoryBeanDaoConfig.initIdentityScope(type);

        groupBeanDaoConfig = daoConfigMap.get(GroupBeanDao.class).clone();
        groupBeanDaoConfig.initIdentityScope(type);

        memoryCurveBeanDaoConfig = daoConfigMap.get(MemoryCurveBeanDao.class).clone();
        memoryCurveBeanDaoConfig.initIdentityScope(type);

        packageBeanDaoConfig = daoConfigMap.get(PackageBeanDao.class).clone();
        packageBeanDaoConfig.initIdentityScope(type);

        payPackageDaoConfig = daoConfigMap.get(PayPackageDao.class).clone();
        payPackageDaoConfig.initIdentityScope(type);

        remindBeanDaoConfig = daoConfigMap.get(RemindBeanDao.class).clone();
        remindBeanDaoConfig.initIdentityScope(type);

        userBeanDaoConfig = daoConfigMap.get(UserBeanDao.class).clone();
        userBeanDaoConfig.initIdentityScope(type);

        // Each DAO is built from this session's config and given this session.
        cardBeanDao = new CardBeanDao(cardBeanDaoConfig, this);
        cardLearnPeriodDao = new CardLearnPeriodDao(cardLearnPeriodDaoConfig, this);
        categoryBeanDao = new CategoryBeanDao(categoryBeanDaoConfig, this);
        groupBeanDao = new GroupBeanDao(groupBeanDaoConfig, this);
        memoryCurveBeanDao = new MemoryCurveBeanDao(memoryCurveBeanDaoConfig, this);
        packageBeanDao = new PackageBeanDao(packageBeanDaoConfig, this);
        payPackageDao = new PayPackageDao(payPackageDaoConfig, this);
        remindBeanDao = new RemindBeanDao(remindBeanDaoConfig, this);
        userBeanDao = new UserBeanDao(userBeanDaoConfig, this);

        // Registering by entity class is what lets the session's generic calls, such as
        // insert(entity) or load(Class, key), pick the right DAO. An entity class left out here
        // cannot be handled through them.
        registerDao(CardBean.class, cardBeanDao);
        registerDao(CardLearnPeriod.class, cardLearnPeriodDao);
        registerDao(CategoryBean.class, categoryBeanDao);
        registerDao(GroupBean.class, groupBeanDao);
        registerDao(MemoryCurveBean.class, memoryCurveBeanDao);
        registerDao(PackageBean.class, packageBeanDao);
        registerDao(PayPackage.class, payPackageDao);
        registerDao(RemindBean.class, remindBeanDao);
        registerDao(UserBean.class, userBeanDao);
    }

    /**
     * Only the caches are emptied; objects already handed out keep their values. For example,
     * loading row 5, calling clear, then loading row 5 again gives two distinct objects.
     */
    public void clear() {
        cardBeanDaoConfig.clearIdentityScope();
        cardLearnPeriodDaoConfig.clearIdentityScope();
        categoryBeanDaoConfig.clearIdentityScope();
        groupBeanDaoConfig.clearIdentityScope();
        memoryCurveBeanDaoConfig.clearIdentityScope();
        packageBeanDaoConfig.clearIdentityScope();
        payPackageDaoConfig.clearIdentityScope();
        remindBeanDaoConfig.clearIdentityScope();
        userBeanDaoConfig.clearIdentityScope();
    }

    /**
     * Returns the same instance on every call for the life of this session.
     */
    public CardBeanDao getCardBeanDao() {
        return cardBeanDao;
    }

    public CardLearnPeriodDao getCardLearnPeriodDao() {
        return cardLearnPeriodDao;
    }

    public CategoryBeanDao getCategoryBeanDao() {
        return categoryBeanDao;
    }

    public GroupBeanDao getGroupBeanDao() {
        return groupBeanDao;
    }

    public MemoryCurveBeanDao getMemoryCurveBeanDao() {
        return memoryCurveBeanDao;
    }

    public PackageBeanDao getPackageBeanDao() {
        return packageBeanDao;
    }

    public PayPackageDao getPayPackageDao() {
        return payPackageDao;
    }

    public RemindBeanDao getRemindBeanDao() {
        return remindBeanDao;
    }

    public UserBeanDao getUserBeanDao() {
        return userBeanDao;
    }

}
