/*
 * On upgrade, adds a TEXT column named after IssueRead_Table.productNo to the IssueRead table.
 */
package com.midenor.lltg.db;

import com.raizlabs.android.dbflow.sql.SQLiteType;
import com.raizlabs.android.dbflow.sql.migration.AlterTableMigration;

/**
 * 这是数据库版本更新类
 */
public class Migration_2_IssueRead extends AlterTableMigration<IssueRead> {
    public Migration_2_IssueRead(Class<IssueRead> table) {
        super(table);
    }
    @Override
    public void onPreMigrate() {
        //添加新的字段
        addColumn(SQLiteType.TEXT, IssueRead_Table.productNo.getNameAlias().name());

    }
}
