/**
 * Empty abstract base with only a no-argument constructor.
 */
public abstract class BaseEntity {

	public BaseEntity() {
	}
}
