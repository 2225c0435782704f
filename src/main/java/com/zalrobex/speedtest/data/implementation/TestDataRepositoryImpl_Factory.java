/*
 * Builds TestDataRepositoryImpl objects around a single TestDataDao dependency. The create method
 * stores the DAO provider, get resolves it, and newInstance passes the DAO to the constructor.
 */
package com.zalrobex.speedtest.data.implementation;

import com.zalrobex.speedtest.data.database.dao.TestDataDao;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class TestDataRepositoryImpl_Factory implements Factory<TestDataRepositoryImpl> {
  private final Provider<TestDataDao> testDataDaoProvider;

  public TestDataRepositoryImpl_Factory(Provider<TestDataDao> testDataDaoProvider) {
    this.testDataDaoProvider = testDataDaoProvider;
  }

  @Override
  public TestDataRepositoryImpl get() {
    // The new repository wraps whatever DAO the provider returns on this particular call.
    return newInstance(testDataDaoProvider.get());
  }

  public static TestDataRepositoryImpl_Factory create(Provider<TestDataDao> testDataDaoProvider) {
    return new TestDataRepositoryImpl_Factory(testDataDaoProvider);
  }

  public static TestDataRepositoryImpl newInstance(TestDataDao testDataDao) {
    return new TestDataRepositoryImpl(testDataDao);
  }
}
