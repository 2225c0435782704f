/*
 * Supplies TestDataDao instances by resolving an AppDatabase provider and handing the database to
 * DatabaseModule.INSTANCE.provideTestDataDao. This factory therefore needs an AppDatabase to be
 * obtainable first. Each get call asks that provider again rather than caching the DAO.
 */
package com.zalrobex.speedtest.di;

import com.zalrobex.speedtest.data.database.AppDatabase;
import com.zalrobex.speedtest.data.database.dao.TestDataDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DatabaseModule_ProvideTestDataDaoFactory implements Factory<TestDataDao> {
  private final Provider<AppDatabase> appDatabaseProvider;

  public DatabaseModule_ProvideTestDataDaoFactory(Provider<AppDatabase> appDatabaseProvider) {
    this.appDatabaseProvider = appDatabaseProvider;
  }

  @Override
  public TestDataDao get() {
    return provideTestDataDao(appDatabaseProvider.get());
  }

  public static DatabaseModule_ProvideTestDataDaoFactory create(
      Provider<AppDatabase> appDatabaseProvider) {
    return new DatabaseModule_ProvideTestDataDaoFactory(appDatabaseProvider);
  }

  public static TestDataDao provideTestDataDao(AppDatabase appDatabase) {
    // A null DAO from the module fails here with NullPointerException instead of reaching the
    // repository.
    return Preconditions.checkNotNullFromProvides(DatabaseModule.INSTANCE.provideTestDataDao(appDatabase));
  }
}
