def log = new File(basedir, 'build.log').text
assert log.contains('against org.example.it:orders-api:jar:1.0')
assert log.contains("The path '/stores' is new")
