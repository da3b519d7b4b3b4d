/**
 * Concrete class that adds no fields or methods beyond those of Object.
 */
public class BaseObject {
}
