/*
 * Implements the backend with plain SQL against the refs, commits and reflog tables, and run opens
 * a new connection for every statement. Compare-and-set on references rests on the row count of an
 * UPDATE or DELETE that has the expected hash in its WHERE clause, so no transaction has to span
 * two statements. Every SQLException is wrapped in an IllegalStateException, and create unwraps it
 * to tell a taken name from other failures.
 */
package org.projectnessie.services.store;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import javax.sql.DataSource;

/** A {@link Backend} on three tables of a JDBC data source. */
public class JdbcBackend implements Backend {
    private final DataSource dataSource;

    public JdbcBackend(DataSource dataSource) {
        this.dataSource = dataSource;
    }

    /**
     * Works like a function that may throw SQLException, so statement bodies can call JDBC
     * directly.
     */
    private interface Body<T> {
        T apply(PreparedStatement statement) throws SQLException;
    }

    /**
     * Parameters bind in order to the ? placeholders, starting at index 1. The connection and
     * statement close when body returns, so body must finish reading its results before then.
     */
    private <T> T run(String sql, Body<T> body, Object... params) {
        try (Connection c = dataSource.getConnection(); PreparedStatement s = c.prepareStatement(sql)) {
            for (int i = 0; i < params.length; i++) {
                s.setObject(i + 1, params[i]);
            }
            return body.apply(s);
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    private int exec(String sql, Object... params) {
        return run(sql, PreparedStatement::executeUpdate, params);
    }

    private List<String[]> query(String sql, Object... params) {
        return run(sql, s -> {
            List<String[]> rows = new ArrayList<>();
            try (ResultSet r = s.executeQuery()) {
                // Every column is read as a string, so callers index each row by its position in
                // their SELECT list.
                int n = r.getMetaData().getColumnCount();
                while (r.next()) {
                    String[] row = new String[n];
                    for (int i = 0; i < n; i++) {
                        row[i] = r.getString(i + 1);
                    }
                    rows.add(row);
                }
            }
            return rows;
        }, params);
    }

    @Override
    public void init() {
        // IF NOT EXISTS lets init run again at every start.
        exec("CREATE TABLE IF NOT EXISTS refs (name VARCHAR(255) PRIMARY KEY, type VARCHAR(16) NOT NULL,"
                + " hash VARCHAR(64) NOT NULL)");
        exec("CREATE TABLE IF NOT EXISTS commits (hash VARCHAR(64) PRIMARY KEY, json TEXT NOT NULL)");
        exec("CREATE TABLE IF NOT EXISTS reflog (id VARCHAR(64) PRIMARY KEY, json TEXT NOT NULL)");
    }

    @Override
    public List<Ref> refs() {
        return query("SELECT name, type, hash FROM refs ORDER BY name").stream()
                .map(r -> new Ref(r[0], r[1], r[2])).toList();
    }

    @Override
    public Ref ref(String name) {
        List<String[]> rows = query("SELECT name, type, hash FROM refs WHERE name=?", name);
        return rows.isEmpty() ? null : new Ref(rows.get(0)[0], rows.get(0)[1], rows.get(0)[2]);
    }

    @Override
    public boolean create(Ref ref) {
        try {
            // A duplicate primary key raises an SQLException rather than returning a count of 0.
            return exec("INSERT INTO refs (name, type, hash) VALUES (?, ?, ?)", ref.name(), ref.type(), ref.hash()) == 1;
        } catch (IllegalStateException e) {
            // SQLSTATE class 23 is the standard class for integrity constraint violations, and any
            // other failure is rethrown unchanged.
            if (e.getCause() instanceof SQLException s && s.getSQLState() != null && s.getSQLState().startsWith("23")) {
                return false; // integrity constraint violation: the name is taken
            }
            throw e;
        }
    }

    @Override
    public boolean update(String name, String expectedHash, String newHash) {
        // Exactly one row changes only when the name exists and still holds expectedHash.
        // Otherwise the count is 0 and the caller reports a conflict.
        return exec("UPDATE refs SET hash=? WHERE name=? AND hash=?", newHash, name, expectedHash) == 1;
    }

    @Override
    public boolean delete(String name, String expectedHash) {
        return exec("DELETE FROM refs WHERE name=? AND hash=?", name, expectedHash) == 1;
    }

    @Override
    public void putCommit(String hash, String json) {
        // The hash is taken from the content, so a commit already stored under it is the same one.
        if (commit(hash) == null) {
            // Reached only for a hash that is not stored yet, so a stored hash keeps the JSON it
            // was first stored with.
            exec("INSERT INTO commits (hash, json) VALUES (?, ?)", hash, json);
        }
    }

    @Override
    public String commit(String hash) {
        List<String[]> rows = query("SELECT json FROM commits WHERE hash=?", hash);
        return rows.isEmpty() ? null : rows.get(0)[0];
    }

    @Override
    public void addReflog(String id, String json) {
        exec("INSERT INTO reflog (id, json) VALUES (?, ?)", id, json);
    }

    @Override
    public List<String> reflog() {
        // The ids are fixed-width digits, so descending string order is newest first.
        return query("SELECT json FROM reflog ORDER BY id DESC").stream().map(r -> r[0]).toList();
    }
}
