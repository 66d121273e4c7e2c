// Stand-in for the app's API server: an error answer, sent as a non-2xx status with
// {"errors":[{"code":<int>,"message":"…"}]}.
package standin;

public class Fail extends RuntimeException {
    public final int status;
    public final int code;

    public Fail(int status, int code, String message) {
        super(message);
        this.status = status;
        this.code = code;
    }

    public static Fail notFound(String message) {
        return new Fail(404, 404, message);
    }

    public static Fail bad(String message) {
        return new Fail(422, 422, message);
    }

    public static Fail unauthorized() {
        return new Fail(401, 401, "请先登录");
    }
}
