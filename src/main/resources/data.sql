INSERT IGNORE INTO zbusiness (zid, zorg, xmadd, xphone, ximage, xshort, xbustype, xoutlet, xvatregno, xmusakno, zactive) VALUES (100000, 'Demo Restaurant', 'Main Road 1', '0123456789', 'posimages/', 'logo.png', 'Restaurant', '01', 'VAT-0001', 'MUSAK-0001', '1');
INSERT IGNORE INTO xusers (zemail, zid, xshopno, xsp, xname, xpassword, xrole, zactive, xwh, xdformat) VALUES ('admin', 100000, 'S01', 'dummy', 'Administrator', 'admin', 'zabsu', '1', '1', 'Day-Month-Year');
INSERT IGNORE INTO xroles (xrole, zid) VALUES ('Cashier', 100000);
INSERT IGNORE INTO opdef (xacc, zid, xshopno, zactive, xlength) VALUES ('Table Setting', 100000, 'S01', '1', 8);
INSERT IGNORE INTO xtrn (xtypetrn, xtrn, zid, xshopno, xnum, xdesc, zactive) VALUES ('Promotion', 'PR--', 100000, 'S01', 1000, 'Promotion Number', '1'), ('Money Receipt', 'MR--', 100000, 'S01', 1000, 'Money Receipt', '1'), ('Customer', 'CUS-', 100000, 'S01', 1000, 'Customer Number', '1');
