package listener;

public interface ButtonActionHelper {
}
