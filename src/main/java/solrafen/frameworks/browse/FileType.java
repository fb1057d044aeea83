package solrafen.frameworks.browse;

/**
 * The type of a browsed file. The order is that of the symbols of the schemas.
 */
public enum FileType {
	DIRECTORY,
	REGULAR,
	SPECIAL_FILE,
	SYMLINK;
}
