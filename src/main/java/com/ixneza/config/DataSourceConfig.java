/*
 * Builds the application's MariaDB DataSource from the connection values in ResourcesData, and
 * uses a fixed default for any value that is null or empty. The resolved values are public static
 * fields, so other classes read the same host, database and credentials that the bean uses.
 */
package com.ixneza.config;

import com.ixneza.util.ResourcesData;

import javax.sql.DataSource;

import org.springframework.boot.jdbc.DataSourceBuilder;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
public class DataSourceConfig {

    static String dbip = ResourcesData.DBIP;
    static String dbname = ResourcesData.DBNAME;
    static String dbuser = ResourcesData.DBUSER;
    static String dbpass = ResourcesData.DBPASS;

    /**
     * These defaults are resolved once, when the class loads, so later changes to ResourcesData do
     * not reach them.
     */
    public static String databaseHost = (dbip != null && !dbip.isEmpty() ? ResourcesData.DBIP : "localhost");
    public static String databaseName = (dbname != null && !dbname.isEmpty() ? ResourcesData.DBNAME : "ZABPOSDB");
    public static String databaseUser = (dbuser != null && !dbuser.isEmpty() ? ResourcesData.DBUSER : "sa");
    public static String databasePass = (dbpass != null && !dbpass.isEmpty() ? ResourcesData.DBPASS : "<DB_PASSWORD>");

    @Bean
    public DataSource getDataSource() {
        DataSourceBuilder dataSourceBuilder = DataSourceBuilder.create();
        dataSourceBuilder.driverClassName("org.mariadb.jdbc.Driver");
        dataSourceBuilder.url("jdbc:mariadb://" + databaseHost + "/" + databaseName);
        dataSourceBuilder.username(databaseUser);
        dataSourceBuilder.password(databasePass);
        return dataSourceBuilder.build();
    }
}
