package meta.uemapp.gfy.model;

public class RouteItem {
    public String name;
    public RouteModel route;

    // The first argument is accepted but not stored.
    public RouteItem(String icon, String name, RouteModel route) {
        this.name = name;
        this.route = route;
    }
}
