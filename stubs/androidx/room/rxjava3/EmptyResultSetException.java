// Stand-in for androidx.room.rxjava3.EmptyResultSetException (androidx.room:room-rxjava3, not served here).
package androidx.room.rxjava3;

public final class EmptyResultSetException extends RuntimeException {
    public EmptyResultSetException(String message) {
        super(message);
    }
}
