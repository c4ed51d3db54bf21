/*
 * Repairs a download directory by running an external par tool on each par file found there.
 * verifyAndRepair first requires the tool file and at least one par file. It then runs the tool on
 * each par file up to five times, stopping for that file at the first exit code 0. After each
 * success it deletes the numbered backup files the tool left. The result is true if any run
 * succeeded.
 */
package nntp.download2;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import nntp.config.AppPaths;

import org.apache.commons.exec.CommandLine;
import org.apache.commons.exec.DefaultExecutor;
import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;
import org.apache.commons.io.filefilter.SuffixFileFilter;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.SystemUtils;
import org.apache.commons.lang.Validate;
import org.apache.commons.lang.math.NumberUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import unnamed.StringResources;

class ParRepairer {

    /**
     * Resolved once when the class loads. It also serves as the working directory for every tool
     * run.
     */
    private static final File toolDir = AppPaths.getHomeDirectory();
    
    private final static Logger logger = LoggerFactory
            .getLogger(ParRepairer.class);

    private final File directory;

    /**
     * Lists names with a fixed suffix. Names containing one marker (case-sensitive) or another
     * (ignoring case) are dropped. The rest are returned as full paths inside the directory.
     */
    private List<String> listParFiles() {
        final List<String> result = new ArrayList<>();

        for (String name : directory.list(new SuffixFileFilter(StringResources
                .get("")))) {
            if (name.contains(StringResources.get(""))) {
                logger.debug(StringResources.get("") + name
                        + StringResources.get(""));
                continue;
            }

            if (StringUtils.containsIgnoreCase(name,
                    StringResources.get(""))) {
                logger.debug(StringResources.get("") + name);
                continue;
            }

            result.add(FilenameUtils.concat(directory.getPath(), name));

        }

        return result;
    }

    public boolean verifyAndRepair() {
        boolean repaired = false;
        File parFile = new File(FilenameUtils.concat(toolDir.getPath(),
                StringResources.get("")));
        logger.info(StringResources.get("") + parFile);
        // Both checks throw IllegalArgumentException rather than returning false, so a missing
        // tool or missing par files surface as exceptions.
        Validate.isTrue(parFile.exists(), StringResources.get(""));
        List<String> parFiles;
        Validate.isTrue((parFiles = listParFiles()).size() > 0, StringResources
                .get(""));

        final int attemptLimit = 5;

        // each par file gets up to five repair attempts
        for (int i = 0; i < parFiles.size(); ++i) {
            // break leaves only this inner loop, so later par files still run after a success.
            // With two par files, where the first succeeds on its 2nd try and the second fails all
            // 5, the tool runs 7 times and the result is true.
            for (int tried = 0; tried < attemptLimit; ++tried) {
                logger.info(StringResources.get("") + i);
                if (runRepair(parFiles.get(i))) {
                    logger.info(StringResources.get(""));
                    repaired = true;
                    deleteRepairLeftovers();

                    break;
                } else {
                    logger.warn(StringResources.get("")
                            + tried);
                }
            }
        }

        return repaired;
    }

    /**
     * A file with a numeric extension is deleted only if the same path without that extension is
     * an existing file. movie.mkv.1 next to movie.mkv goes; part.1 with no file named part stays.
     */
    private void deleteRepairLeftovers() {
        for (File file : directory.listFiles()) {
            final String extension = FilenameUtils.getExtension(file.getName());
            // a repair backup is named after the file it replaced: name.1
            if (NumberUtils.isNumber(extension)
                    && new File(FilenameUtils.removeExtension(file.getPath())).isFile()) {
                logger.info(StringResources.get("") + file
                                + StringResources.get(""));
                FileUtils.deleteQuietly(file);
            }
        }
    }

    /**
     * On Windows the tool is a path inside the tool directory. Elsewhere a bare command name is
     * returned.
     */
    private String getExecutableName() {
        if (SystemUtils.IS_OS_WINDOWS) {
            return FilenameUtils.concat(toolDir.getPath(),
                    StringResources.get(""));
        } else {
            return StringResources.get("");

        }
    }

    public ParRepairer(File directory) {
        Validate.notNull(directory, StringResources.get(""));
        Validate.isTrue(directory.isDirectory(), StringResources.get(""));
        Validate.isTrue(directory.exists(), StringResources.get(""));
        Validate.isTrue(toolDir.exists(), StringResources.get(""));
        this.directory = directory;
    }

    /**
     * The fixed option is added unquoted, while the par path is quoted so a path with spaces stays
     * one argument. DefaultExecutor throws ExecuteException for a non-zero exit code; that is
     * caught here, exitValue stays -1 and the result is false.
     */
    private boolean runRepair(String parFile) {
        int exitValue = -1;
        try {
            CommandLine commandLine = CommandLine.parse(getExecutableName())
                    .addArgument(StringResources.get(""), false)
                    .addArgument(parFile, true);

            logger.info(StringResources.get("") + commandLine);
            DefaultExecutor repairExecutor = new DefaultExecutor();

            repairExecutor.setWorkingDirectory(toolDir);
            exitValue = repairExecutor.execute(commandLine);
            logger.info(StringResources.get("") + exitValue);

        } catch (Exception ex) {
            logger.error(StringResources.get(""), ex);
        }
        return exitValue == 0;
    }
}
