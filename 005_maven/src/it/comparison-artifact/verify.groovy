def log = new File(basedir, 'build.log').text
assert !log.contains('Looking for latest release')
assert log.contains('against org.example.it:pets-api:jar:1.0')
assert log.contains("The path '/stores' is new")
assert !log.contains('Breakage : ')
