// Stand-in for LitePal 1.x's org.litepal.crud.ClusterQuery: the chained query DataSupport.where(...) and
// DataSupport.order(...) return. Condition values are passed as SQL parameters; rows come in id order
// unless order(...) says otherwise.
package org.litepal.crud;

import android.database.Cursor;

import org.litepal.tablemanager.Connector;

import java.util.List;

public class ClusterQuery {
    private String[] conditions;
    private String orderBy;

    ClusterQuery where(String... conditions) {
        this.conditions = conditions;
        return this;
    }

    /**
     * Unlike LitePal's ClusterQuery, this stub offers no select, limit or offset: every column is
     * read, and only findFirst passes a limit, of one row.
     */
    public ClusterQuery order(String column) {
        this.orderBy = column;
        return this;
    }

    public <T> List<T> find(Class<T> modelClass) {
        return query(modelClass, null);
    }

    public <T> T findFirst(Class<T> modelClass) {
        List<T> list = query(modelClass, "1");
        return list.isEmpty() ? null : list.get(0);
    }

    public <T> T findLast(Class<T> modelClass) {
        List<T> list = query(modelClass, null);
        return list.isEmpty() ? null : list.get(list.size() - 1);
    }

    private <T> List<T> query(Class<T> modelClass, String limit) {
        try (Cursor cursor = Connector.getDatabase().query(modelClass.getSimpleName(), null,
                DataSupport.whereClause(conditions), DataSupport.whereArgs(conditions), null, null,
                orderBy != null ? orderBy : "id", limit)) {
            return DataSupport.read(modelClass, cursor);
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
