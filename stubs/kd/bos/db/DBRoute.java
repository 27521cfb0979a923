// Stand-in for the platform's database route (kd.bos.db.DBRoute): every route leads to the one H2 database of the stand-in host.
package kd.bos.db;

public class DBRoute {

    private final String routeKey;

    public DBRoute(String routeKey) {
        this.routeKey = routeKey;
    }

    @Override
    public String toString() {
        return routeKey;
    }
}
