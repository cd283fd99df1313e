/*
 * The databases a core can use, each with its JDBC driver class.
 */
package service;

public enum DatabaseType {
    DEFAULT("org.postgresql.Driver"), ALTERNATE("com.microsoft.sqlserver.jdbc.SQLServerDriver");

    public final String driver;

    DatabaseType(String driver) {
        this.driver = driver;
    }
}
