-- Tables read by ConfiguracionDAO
CREATE TABLE IF NOT EXISTS configuracion (
	propiedad VARCHAR(255) PRIMARY KEY,
	valor TEXT
);

CREATE TABLE IF NOT EXISTS currencies (
	code_a CHAR(3) PRIMARY KEY,
	symbol VARCHAR(10) NOT NULL,
	preffix VARCHAR(10) NOT NULL DEFAULT '',
	suffix VARCHAR(10) NOT NULL DEFAULT ''
);

-- Settings stored in the database override those of the ticketing bundle
INSERT INTO configuracion (propiedad, valor) VALUES
	('zonas_horarias', 'Europe/Madrid#Atlantic/Canary'),
	('notificaciones', 'admin@localhost')
ON CONFLICT (propiedad) DO NOTHING;

-- Currency of currency_code in ticketing.properties (report styles)
INSERT INTO currencies (code_a, symbol, preffix, suffix) VALUES ('EUR', '€', '', '€')
ON CONFLICT (code_a) DO NOTHING;
