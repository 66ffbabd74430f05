DROP DATABASE IF EXISTS telecomunicatii_mobile;
CREATE DATABASE telecomunicatii_mobile CHARACTER SET utf8mb4;
USE telecomunicatii_mobile;

CREATE TABLE abonati (
    id_abonat INT PRIMARY KEY,
    nume VARCHAR(100),
    numar_telefon VARCHAR(20),
    cost_lunar DECIMAL(8,2)
);

INSERT INTO abonati (id_abonat, nume, numar_telefon, cost_lunar) VALUES
    (1, 'Ion Popescu', '0721000001', 25.50),
    (2, 'Maria Ionescu', '0744000002', 18.00);
