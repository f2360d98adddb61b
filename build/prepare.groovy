// Runs at generate-sources (pom.xml): puts the AARs' classes on the class paths, has Debian's aapt
// write R and the resource apk that Robolectric loads, and lays out the sources that compile.
import org.apache.maven.artifact.handler.DefaultArtifactHandler
import java.nio.file.Files

def base = project.basedir
def target = new File(project.build.directory)
def aarRes = []
def aarPackages = []
def jarHandler = new DefaultArtifactHandler('aar')
jarHandler.addedToClasspath = true
jarHandler.extension = 'jar'
project.artifacts.findAll { it.type == 'aar' }.each { a ->
    def dir = new File(target, "aars/${a.groupId}-${a.artifactId}-${a.version}")
    if (!new File(dir, 'classes.jar').exists()) {
        dir.mkdirs()
        new java.util.zip.ZipFile(a.file).withCloseable { zip ->
            zip.entries().findAll { !it.directory }.each { e ->
                def out = new File(dir, e.name); out.parentFile.mkdirs()
                out.withOutputStream { it << zip.getInputStream(e) }
            }
        }
        Files.copy(a.file.toPath(), new File(dir, 'source.aar').toPath())
    }
    def res = new File(dir, 'res')
    if (res.isDirectory() && res.list().length > 0) {
        aarRes << res
        def pkg = (new File(dir, 'AndroidManifest.xml').text =~ /package="([^"]+)"/)
        if (pkg.find()) aarPackages << pkg.group(1)
    }
    a.file = new File(dir, 'classes.jar')
    a.artifactHandler = jarHandler
}

// R for the app and every package whose R the code imports
def rDir = new File(target, 'generated-sources/r'); rDir.mkdirs()
def apk = new File(target, 'res/resources.ap_'); apk.parentFile.mkdirs()
def extra = (aarPackages + ['com.belrovio', 'alleren.modelquestion', 'com.pay.ui', 'com.yc.toollib']).unique().join(':')
def cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay',
           '-M', "$base/src/main/AndroidManifest.xml", '-S', "$base/src/main/res"]
aarRes.each { cmd += ['-S', it.path] }
cmd += ['-I', project.properties['android.jar'], '-J', rDir.path, '--custom-package', 'cyvetix.com',
        '--extra-packages', extra, '-F', apk.path]
def p = cmd.execute()
def out = new StringBuffer(), err = new StringBuffer()
p.waitForProcessOutput(out, err)
if (p.exitValue() != 0) throw new RuntimeException("aapt failed:\n$out\n$err")

// the sources that compile: src/main/java less the pom's excluded.sources, as links
def excluded = (project.properties['excluded.sources'] ?: '').readLines()*.trim().findAll { it } as Set
def mirror = new File(target, 'src-main')
mirror.deleteDir()
def javaRoot = new File(base, 'src/main/java')
javaRoot.eachFileRecurse(groovy.io.FileType.FILES) { f ->
    def rel = javaRoot.toPath().relativize(f.toPath()).toString()
    if (rel in excluded || excluded.any { it.endsWith('/') && rel.startsWith(it) }) return
    def link = new File(mirror, rel)
    link.parentFile.mkdirs()
    Files.createSymbolicLink(link.toPath(), f.toPath())
}
