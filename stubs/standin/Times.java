// Stand-in for the app's API server: the time format of its answers (yyyy-MM-dd HH:mm:ss, local time).
package standin;

import java.text.SimpleDateFormat;
import java.util.Date;

final class Times {
    private Times() {
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
