insert into word (type_name, code) values ('common.sex', 1), ('common.sex', 2), ('login.type', 1);
