package cyvetix.com.fragment.apply;

import androidx.core.content.FileProvider;

/**
 * The FileProvider under IdCardFragment's own authority (alleren.com.ruancoder.fileprovider); a
 * second authority needs a provider class of its own.
 */
public class IdCardFileProvider extends FileProvider {
}
