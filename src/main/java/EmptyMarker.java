/**
 * Declares no fields or methods; instances carry only their type.
 */
public class EmptyMarker {
}
