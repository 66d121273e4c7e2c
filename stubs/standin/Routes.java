// Stand-in for the app's API server: one group of endpoints; ApiServer registers each group on its Router.
package standin;

public interface Routes {
    void register(Router r);
}
